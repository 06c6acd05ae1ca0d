/*
 * Adapts LoginResultCallback to login-button naming. The default onSuccess and onFailed forward to
 * onLoginSuccess and onLoginFailed, so implementers write only the three login methods.
 * onLoginError is not reached through these defaults.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;

/** A login button's LoginResultCallback; ttUid -1 means no user is known. */
public interface PlatformLoginCallback extends LoginResultCallback {

    void onLoginSuccess(UserInfoResponse response);

    void onLoginFailed(UserInfoResponse response);

    void onLoginError(int errorCode, String errorMsg, long ttUid);

    @Override
    default void onSuccess(UserInfoResponse response) {
        onLoginSuccess(response);
    }

    @Override
    default void onFailed(UserInfoResponse response) {
        onLoginFailed(response);
    }
}
