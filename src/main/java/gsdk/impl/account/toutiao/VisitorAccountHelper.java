/*
 * Asks the account service for this device's history accounts and passes on only those of user
 * type 1, in the order they came. The result goes to a Kotlin function callback.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The visitor accounts (user type 1) that logged in on this device. */
public class VisitorAccountHelper {

    /** Newest first, on the main thread; empty when the history cannot be read. */
    public static void getVisitorAccounts(Function1<List<UserInfoData>, Unit> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                // Builds a new list, so the service's list is only read.
                List<UserInfoData> visitors = new ArrayList<>();
                for (UserInfoData account : accounts) {
                    if (account.userType == 1) {
                        visitors.add(account);
                    }
                }
                callback.invoke(visitors);
            }

            @Override
            public void onFailed(List<UserInfoData> accounts) {
                // The failed call's list argument is ignored, and the caller always gets a list,
                // never null. An empty list therefore looks the same whether the call failed or
                // there were simply no visitors.
                callback.invoke(new ArrayList<>());
            }
        });
    }
}
