package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;

/** The answer of a request that got none: the network error, without an account. */
public class EmptyResponseFactory {

    public static UserInfoResponse createEmpty() {
        return UserInfoResponse.newUserInfoResponse(ErrorCodeMapper.NETWORK_ERROR, ModuleManager.INSTANCE
                .getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_error));
    }
}
