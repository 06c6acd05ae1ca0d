package com.bytedance.ttgame.sdk.module.account.platform.api;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/** A third-party sign-in (one registered per platform variant): sign in or out ("operation_type": "logout"). */
public interface IThirdAuthorizeService {

    void sendAuth(Activity activity, Map<String, Object> param, AuthCallback callback);

    /** The result of the sign-in screen this service started, if any. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface AuthCallback {
        /** The platform's user id and its access token. */
        void onSuccess(String puid, String accessToken);

        void onFailed(int code, String message);
    }
}
