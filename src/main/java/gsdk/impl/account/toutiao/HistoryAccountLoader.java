/*
 * Loads this device's history accounts through the registered account service's
 * getHistoryAccounts, using one shared instance.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;

import java.util.List;

/** The accounts that logged in on this device. */
public class HistoryAccountLoader {

    public static final HistoryAccountLoader INSTANCE = new HistoryAccountLoader();

    public void loadAccounts(ICallback<List<UserInfoData>> callback) {
        // Results come back as that service gives them. In AccountService they arrive on the main
        // thread, with an empty list in place of null.
        ModuleManager.INSTANCE.getService(ITTAccountService.class).getHistoryAccounts(callback);
    }
}
