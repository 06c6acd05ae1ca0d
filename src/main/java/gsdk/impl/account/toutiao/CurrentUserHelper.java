package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

/** The logged-in account (null: none), and the results that hand it to the game. */
public class CurrentUserHelper {

    private static volatile UserInfoData currentUser;

    public UserInfoData getCurrentUser() {
        return currentUser;
    }

    /** Also the session's user id (0 for none). */
    public void saveCurrentUser(UserInfoData userInfo) {
        currentUser = userInfo;
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(userInfo == null ? 0L : userInfo.userId);
    }

    /** The error with the current account. */
    public TTUserInfoResult createResult(GSDKError error) {
        TTUserInfoResult result = createErrorResult(error);
        result.data = UserInfoStore.getInstance().toTtUserInfo(currentUser);
        return result;
    }

    /** The error alone. */
    public TTUserInfoResult createErrorResult(GSDKError error) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.gsdkError = error;
        return result;
    }
}
