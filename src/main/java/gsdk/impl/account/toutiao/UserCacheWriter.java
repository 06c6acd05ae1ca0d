package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.database.api.UserInfoData;

/** Makes an account the current one: the last login's cache, the current account and this device's history. */
public class UserCacheWriter {

    public void write(UserInfoData userInfo) {
        LoginInfoCache.getInstance().save(LoginInfoCache.getInstance().serialize(userInfo));
        new CurrentUserHelper().saveCurrentUser(userInfo);
        new LoginRepository().saveUserInfo(userInfo);
    }
}
