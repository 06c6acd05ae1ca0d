package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.database.api.UserInfoData;

/** The logged-in account becomes the stored login and the current account. */
public class LoginSuccessHandler {

    public static void onLoginSuccess(UserInfoData userInfo) {
        LoginInfoCache.getInstance().save(LoginInfoCache.getInstance().serialize(userInfo));
        new CurrentUserHelper().saveCurrentUser(userInfo);
    }
}
