// Stand-in for a third-party sign-in service (Google, Facebook, Line, ...): signs in at once as this device's user of that platform.
package com.bytedance.ttgame.module.thirdauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** One per platform variant. The platform user id is made at the first sign-in and kept on this device. */
public class StandInAuthorizeService implements IThirdAuthorizeService {

    private final SharedPreferences store;
    private final String variant;

    public StandInAuthorizeService(Context context, String variant) {
        this.store = context.getSharedPreferences("stand_in_sign_in", Context.MODE_PRIVATE);
        this.variant = variant;
    }

    @Override
    public void sendAuth(Activity activity, Map<String, Object> param, AuthCallback callback) {
        if (param != null && "logout".equals(param.get("operation_type"))) {
            store.edit().remove(variant + "_signed_in").apply();
            return;
        }
        String puid = store.getString(variant + "_puid", null);
        if (puid == null) {
            puid = String.valueOf(1_000_000_000L + new Random().nextInt(Integer.MAX_VALUE));
            store.edit().putString(variant + "_puid", puid).apply();
        }
        store.edit().putBoolean(variant + "_signed_in", true).apply();
        if (callback != null) {
            callback.onSuccess(puid, UUID.randomUUID().toString());
        }
    }

    /** No sign-in screen is started. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
