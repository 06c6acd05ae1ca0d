package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;

/** The end of a third-party login: the account server's answer, a logged-in account or the error. */
public interface LoginResultCallback {

    void onSuccess(UserInfoResponse response);

    void onFailed(UserInfoResponse response);
}
