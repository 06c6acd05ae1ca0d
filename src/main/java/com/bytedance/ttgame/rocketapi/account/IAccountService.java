package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.channel.account.AccountLoader;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.HashMap;
import java.util.Map;

public interface IAccountService {

    void init(Context context);

    BsdkUserInfoContext fetchBsdkUserInfoContext();

    void initAfterDidReady(Context context, String did);

    boolean isLogin();

    /** Logs in the newest account of this device's history, or this device's visitor. */
    void autoLogin(ICallback<TTUserInfoResult> callback);

    /**
     * The login panel: the account the user logs in with, verified as this channel's session, or
     * the failure (-102801: the user closed the panel).
     */
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    /** The channel user's SDK session (AccountLoader.verifyLogin); view takes over an activation-code answer. */
    void verifyLogin(Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback,
                     AccountLoader.OpenVerfiyActivationCodeView view);

    /** Ends the SDK session on the server and here; data goes with the request. */
    void logout(Context context, HashMap<String, Object> data, IAccountCallback<UserInfoResult> callback);

    /** The SDK session of the newest account of this device's history. */
    void getLatestUserInfo(ILoginInfoCallback callback);

    /**
     * The account screen of the newest account of this device's history: its bindings, and a bind of another
     * platform. The game receives a LoginStatusEvent (type 3) on EventBus.
     */
    void showAccountManagement(Activity activity);

    /**
     * Binds a platform account of userType to the newest account without a screen of the SDK's (a platform's
     * sign-in may show); values: "mobile"/"code" (2), "email"/"email_password"/"code" (17). LoginStatusEvent type 7.
     */
    void bindWithoutUI(Activity activity, int userType, Map<String, String> values);

    /** After a bind refused as bound elsewhere: force moves that platform account here, else the bind is cancelled. Type 11. */
    void forceRebindWithoutUI(Activity activity, int userType, boolean force, String password);

    /** Unbinds the platform account of userType; expandValue (2, 17): JSON {"mobile"|"email", "code"}. Type 10. */
    void unbindWithoutUI(Activity activity, int userType, String expandValue);
}
