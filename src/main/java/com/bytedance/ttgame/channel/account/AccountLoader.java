/*
 * Sends channel login verification to the account backend and turns each reply into a
 * UserInfoResult for the caller. Each verifyLogin variant builds a request map from device ids,
 * config-service values and the caller's VerifyLoginParams, then enqueues it on the account
 * Retrofit instance. In the reply, getGSDKErrorFromServerErr and adapt work out the outcome, and
 * adapt also writes the unique id, access token and profile fields into IGameSdkConfigService. An
 * extra error code of -3001 hands the same map to an OpenVerfiyActivationCodeView, whose answer
 * comes back through handleActivationCodeVeify; verifyActivationCode resends a map and finishes in
 * that same handler. Token exchange, logout with a local broadcast, and a background read of the
 * latest stored account complete the class, and several failure paths clear stored user info
 * through resetUserInfo.
 */
package com.bytedance.ttgame.channel.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.channel.account.dialog.AccountLoginFailDialog;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import com.bytedance.ttgame.channel.utils.AccountUtil;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.log.GLogPathData;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;
import com.bytedance.ttgame.module.account.api.LoginLogger;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoDataNew;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.account.ExchangeData;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.GameUserInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IExtraAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AccountLoader {
    /**
     * Tag passed to each LoginLogger call in this class, so all of its log lines can be filtered
     * together.
     */
    private static final String TAG = "gsdk_account_loader";
    /**
     * Account Retrofit instance built by either constructor. Each request method creates a new
     * LoginApi proxy from it on every call instead of caching one.
     */
    private IRetrofit retrofit;
    /**
     * Shared Gson used only by the two -3001 continuations, which parse the JSON string returned
     * by the view into an SdkUserInfo.
     */
    private Gson gson = new Gson();
    /**
     * Optional profile passed to the constructor. When present, adapt copies its fields into
     * ExtraData, and the success and fail monitors report its user id instead of the config
     * service's.
     */
    private TTUserInfo ttUserInfo = null;

    /**
     * Hook that may take over after a -3001 login reply. It gets the request map that was just
     * sent and an IChannelCallback; the JSON passed to that callback's onResult is parsed as
     * SdkUserInfo and finished through handleActivationCodeVeify. If no hook is given, or open
     * returns false, the loader fails the login at once.
     */
    public interface OpenVerfiyActivationCodeView {

        /**
         * 打开激活码验证页面
         *
         * @param activity
         * @param param
         * @param callback
         * @return true拦截，false不拦截
         */
        boolean open(Activity activity, Map<String, Object> param, VerifyLoginParams params, IChannelCallback<String> callback);
    }

    /**
     * Loader with no TTUserInfo, so adapt leaves the profile part of ExtraData unset and the
     * monitors fall back to the config service's user id.
     */
    public AccountLoader() {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountGsdkRetrofit();
    }

    /**
     * A null ttUserInfo behaves exactly like the no-argument constructor.
     */
    public AccountLoader(TTUserInfo ttUserInfo) {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountGsdkRetrofit();
        this.ttUserInfo = ttUserInfo;
    }

    /**
     * Normal-login shortcut: poor-network tolerance off and isLogin true, so the success and fail
     * events, the fail dialog and resetUserInfo on failure all apply.
     */
    public void verifyLogin(Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback, OpenVerfiyActivationCodeView view) {
        verifyLogin(activity, params, callback, false, view, true);
    }

    /**
     * Main login path. isLogin controls the success and fail app-log events, the blocking fail
     * dialog and the reset of user info on failure. isSupportPoorNetwork only suppresses the fail
     * event when the request itself fails. The caller's callback is invoked later, from the
     * enqueued call's callbacks, not before this method returns.
     */
    public void verifyLogin(Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback, boolean isSupportPoorNetwork, OpenVerfiyActivationCodeView openAction, boolean isLogin) {
        if (ModuleManager.INSTANCE.getService(IGLogService.class) != null) {
            ModuleManager.INSTANCE.getService(IGLogService.class).d("gsdk_account", new GLogPathData.Builder("login").setCurrentClass(getClass().getSimpleName())
                    .setCurrentMethod("verifyLogin").setCurrentLogic("start").build());
        }
        try {
            // Taken before the request so a success can report elapsed milliseconds. For example,
            // a start of 1000 and an end of 1350 pass 350 to channelLoginSuccessMonitor. The -3001
            // path passes the same start on to handleActivationCodeVeify.
            long startTime = System.currentTimeMillis();
            // Sent before any request building, so it is counted even when building the request
            // throws into the outer catch.
            AppLogEventUtils.sendAggLoginCall();
            LoginApi api = retrofit.create(LoginApi.class);

            // Request body of device ids, the caller's channel id and data string, and login
            // context from the config service. This exact map object is later given to the view on
            // -3001.
            Map<String, Object> map = new HashMap<>();
            map.put("iid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId());
            map.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            map.put("adjust_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid());
            map.put("channel_id", params.getChannelId());
            map.put("data", params.getData());
            // is_quote is added only when true; a false value is left out of the body, not sent as
            // false.
            if (params.isQuote()) {
                map.put("is_quote", params.isQuote());
            }
            map.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            map.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            // login_type is left out when the config service returns null or an empty string,
            // since TextUtils.isEmpty treats both as empty.
            if (!TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType())) {
                map.put("login_type", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
            }

            // Declared final so the anonymous callback can read this call's request URL in
            // onFailure.
            final Call<SdkUserInfo> userInfoResultCall;
            // The privatization host picks a different endpoint on the same LoginApi; both calls
            // take the same flag and map.
            if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                userInfoResultCall = api.loginPrivatization(true, map);
            } else {
                userInfoResultCall = api.login(true, map);
            }
            // A progress dialog appears only for the bsdk channels with a live activity. Each
            // result path dismisses it under the same condition.
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.showDialog(activity);
            }
            userInfoResultCall.enqueue(new Callback<SdkUserInfo>() {
                @Override
                public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                    // Dismissed before the callback check so the dialog does not stay on screen
                    // even when no callback is waiting.
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    // With no callback the reply is only logged. adapt does not run, so nothing is
                    // written to the config service and isLogining is not cleared on this path.
                    if(callback == null){
                        if (ModuleManager.INSTANCE.getService(IGLogService.class) != null) {
                            ModuleManager.INSTANCE.getService(IGLogService.class).e("gsdk_account", new GLogPathData.Builder("login").setCurrentClass(getClass().getSimpleName())
                                    .setCurrentMethod("verifyLogin").setCurrentLogic("onResponse, callback is null").build());
                        }
                       return;
                    }
                    // getGSDKErrorFromServerErr sets the mapped server code as the main code and
                    // keeps the raw code as the extra code. adapt then stores the reply in config
                    // and builds UserInfo. A null body becomes -105999 with no data.
                    UserInfoResult result = adapt(response.body(), params, getGSDKErrorFromServerErr(response.body()));
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);

                    // Success is judged on the main code. A server code of 0 passes through
                    // getGSDKErrorFromServerErr unchanged, so a code-0 reply always lands here.
                    if (result.gsdkError.getCode() == 0) {
                        long endTime = System.currentTimeMillis();
                        // The caller is told first, then EventBus listeners get a LoginEvent, and
                        // only then are the fusion table write and the events done.
                        callback.onSuccess(result);
                        EventBus.getDefault().post(new LoginEvent());
                        if (isBsdkChannel()) {
                            //添加登录事件到fusion_user_info表
                            FusionUserInfoDataManager.saveFusionUserInfo(response.body().getData(),
                                    ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao());
                        }

                        // With isLogin false the success event is skipped, but monitoring and the
                        // first-login reset below still run.
                        if (isLogin) {
                            AppLogEventUtils.loginSuccess();
                        }

                        // Monitoring is wrapped so an exception there is only logged and does not
                        // escape onResponse after the caller has already been told of success.
                        try {
                            // Uses the constructor's TTUserInfo user id when there is one,
                            // otherwise the user id stored in the config service.
                            if (AccountLoader.this.ttUserInfo != null) {
                                MonitorRbiUtils.channelLoginSuccessMonitor(AccountLoader.this.ttUserInfo.getUserId(), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), endTime - startTime);
                            } else {
                                MonitorRbiUtils.channelLoginSuccessMonitor(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId(), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), endTime - startTime);
                            }
                        } catch (Exception e) {
                            if (ModuleManager.INSTANCE.getService(IGLogService.class) != null) {
                                ModuleManager.INSTANCE.getService(IGLogService.class).e("gsdk_account", new GLogPathData.Builder("login").setCurrentClass(getClass().getSimpleName())
                                        .setCurrentMethod("verifyLogin").setCurrentLogic("exception: " + e).build());
                            }
                            LoginLogger.e(TAG, e);
                        }
                        // Reset to 0 on each success path in this class, here, in the
                        // extra-callback variant and in handleActivationCodeVeify.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0);
                        LoginLogger.d(TAG, "verifyLogin -> update login id 1, loginId:%s",
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                    } else {
                        // Compared against the extra error code, which holds the raw server code.
                        // So a server code of -3001 takes this branch whatever
                        // ServerErrorCodeMapping turns it into.
                        if (result.gsdkError.getExtraErrorCode() == -3001) {
                            AppLogEventUtils.reportActivationCodeStatus();
                            // Continuation for the view. It parses the JSON of the follow-up reply
                            // and finishes through handleActivationCodeVeify with the same
                            // activity, params, start time and callback, and null as the extra
                            // callback.
                            IChannelCallback<String> cb = new IChannelCallback<String>() {
                                @Override
                                public void onResult(int code, String json) {
                                    SdkUserInfo sdkUserInfo;
                                    try {
                                        // Gson returns null for null or empty input, and the null
                                        // check below then falls back to the original -3001 error.
                                        // Malformed JSON instead becomes a client error carrying
                                        // the exception message.
                                        sdkUserInfo = gson.fromJson(json, SdkUserInfo.class);
                                    } catch (Exception e) {
                                        GSDKError gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getClientError().createGSDKError(e.getMessage());
                                        sdkUserInfo = new SdkUserInfo();
                                        sdkUserInfo.setCode(gsdkError.getCode());
                                        sdkUserInfo.setMessage(gsdkError.getMessage());
                                    }

                                    // ttLogId is read from a top-level string field of the same
                                    // JSON. A missing field or non-object input leaves it null,
                                    // because every exception here is ignored.
                                    String ttLogId = null;
                                    try {
                                        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                                        ttLogId = object.get("ttLogId").getAsString();
                                    } catch (Exception e) {
                                    }

                                    GSDKError gsdkError;
                                    if (sdkUserInfo != null) {
                                        // Built from the reply's raw code and message, with no
                                        // server-code mapping, so only a raw 0 counts as success
                                        // in handleActivationCodeVeify.
                                        gsdkError = new GSDKError(sdkUserInfo.getCode(), sdkUserInfo.getMessage());
                                    } else {
                                        gsdkError = result.gsdkError;
                                    }

                                    handleActivationCodeVeify(activity, sdkUserInfo, params, startTime, callback, ttLogId, null, gsdkError);
                                }
                            };

                            // With no view, or a view that declines, the -3001 result fails at
                            // once. This branch sends no fail event and does not reset user info.
                            if (openAction == null || !openAction.open(activity, map, params, cb)) {
                                callback.onFailed(result);
                                if (AccountLoader.this.ttUserInfo != null) {
                                    MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), AccountLoader.this.ttUserInfo.getUserId());
                                } else {
                                    MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage());
                                }
                            }
                        } else {
                            // The fail event carries the x-tt-logid response header read by
                            // getTTLogId.
                            if (isLogin) {
                                AppLogEventUtils.loginFail(result.gsdkError, getTTLogId(response));
                            }
                            // A blocking dialog is used only for extra codes accepted by
                            // ChannelLoginErrorCode.isFailNeedDialog, with a live activity and
                            // isLogin true. In that case the caller is failed from the dialog's
                            // action. Otherwise a toast is shown when there is an activity and the
                            // caller is failed at once.
                            if (activity != null && !activity.isFinishing() && ChannelLoginErrorCode.isFailNeedDialog(result.gsdkError.getExtraErrorCode()) && isLogin) {
                                // When the reply data carries an appeal URL, the punish dialog is
                                // used instead. It can open that URL in a web view before failing
                                // the caller.
                                if (response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getAppealUrl())) {
                                    showPunishDialog(activity, result, response.body().getData().getAppealUrl(), callback, null);
                                } else {
                                    new AccountLoginFailDialog(activity, R.style.account_loader_lifecycle_dialog)
                                            .showLoginFailDialog(result.gsdkError.getMessage(), () -> {
                                                callback.onFailed(result);
                                            });
                                }
                            } else {
                                if (activity != null) {
                                    GAccountToast.newBuilder(activity, result.gsdkError.getMessage());
                                }
                                callback.onFailed(result);
                            }
                            // Same user id choice as for the success monitor: the TTUserInfo id
                            // when present, otherwise the monitor's shorter form.
                            if (AccountLoader.this.ttUserInfo != null) {
                                MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), AccountLoader.this.ttUserInfo.getUserId());
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage());
                            }

                            // User info is cleared only for real logins. With isLogin false, a
                            // failed verification leaves the config service's stored user info
                            // untouched.
                            if (isLogin) {
                                AccountLoader.this.resetUserInfo();
                            }
                        }
                        // Logged for both the -3001 branch and the other failure branches, since
                        // it sits outside their if-else.
                        if (ModuleManager.INSTANCE.getService(IGLogService.class) != null) {
                            ModuleManager.INSTANCE.getService(IGLogService.class).e("gsdk_account", new GLogPathData.Builder("login").setCurrentClass(getClass().getSimpleName())
                                    .setCurrentMethod("verifyLogin").setCurrentLogic("responseBodyCall-onResponse, error: " + result.gsdkError).build());
                        }
                    }
                }

                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                    // Transport failure: isLogining is cleared first, then the dialog is
                    // dismissed, and the network error handler builds the error from the
                    // Throwable.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    UserInfoResult result = new UserInfoResult();
                    result.gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getNetworkError().createGSDKError(t);
                    if (callback != null) {
                        callback.onFailed(result);
                    }
                    // Under poor-network tolerance the fail event is not sent, but user info is
                    // still reset below when isLogin is true.
                    if (!isSupportPoorNetwork && isLogin) {
                        // The URL comes from the final call declared before enqueue.
                        AppLogEventUtils.loginFail(result.gsdkError, t, userInfoResultCall.request().getUrl());
                    }
                    if (isLogin) {
                        AccountLoader.this.resetUserInfo();
                    }
                }
            });
        } catch (Exception e) {
            // Failures thrown while building or enqueuing the request land here. The exception is
            // logged, the dialog dismissed and isLogining cleared; the callback is not called on
            // this path.
            LoginLogger.e(TAG, e);
            if (ModuleManager.INSTANCE.getService(IGLogService.class) != null) {
                ModuleManager.INSTANCE.getService(IGLogService.class).e("gsdk_account", new GLogPathData.Builder("login").setCurrentClass(getClass().getSimpleName())
                        .setCurrentMethod("verifyLogin").setCurrentLogic("excepetion: " + e).build());
            }
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.dissmissDialog(activity);
            }
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
        }
    }

    /**
     * Variant that also reports to an IExtraAccountCallback: the channel uid on success, and the
     * extra error code as a string on failure. It has no isLogin flag, so it always sends the
     * success and fail events and always resets user info on non -3001 failures. It never sends
     * is_quote and writes no GLog entries. extraCallback is used without a null check on the
     * direct success, failure and network-failure paths.
     */
    public void verifyLogin(Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback, IExtraAccountCallback<String> extraCallback, boolean isSupportPoorNetwork, OpenVerfiyActivationCodeView openAction) {
        try {
            long startTime = System.currentTimeMillis();
            AppLogEventUtils.sendAggLoginCall();
            LoginApi api = retrofit.create(LoginApi.class);
            Map<String, Object> map = new HashMap<>();
            map.put("iid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId());
            map.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            map.put("adjust_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid());
            map.put("channel_id", params.getChannelId());
            map.put("data", params.getData());
            // Same fields as the isLogin variant except is_quote. login_type being put before
            // ui_flag makes no difference to a HashMap.
            map.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            if (!TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType())) {
                map.put("login_type", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
            }
            map.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            Call<SdkUserInfo> call;
            if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                call = api.loginPrivatization(true, map);
            } else {
                call = api.login(true, map);
            }

            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.showDialog(activity);
            }
            // Raw alias kept so onFailure can read the request URL. onFailure's own parameter
            // named call hides the local call.
            Call responseBodyCall = call;
            call.enqueue(new Callback<SdkUserInfo>() {
                @Override
                public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    // With no callback the reply is dropped before isLogining is cleared or adapt
                    // runs.
                    if (callback == null) {
                        return;
                    }
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    UserInfoResult result = adapt(response.body(), params, getGSDKErrorFromServerErr(response.body()));

                    if (result.gsdkError.getCode() == 0) {
                        long endTime = System.currentTimeMillis();
                        callback.onSuccess(result);
                        // The channel uid is read straight from the reply data, and the extra
                        // callback hears only after the main callback.
                        extraCallback.onSuccess(response.body().getData().getChannel_uid());
                        EventBus.getDefault().post(new LoginEvent());
                        if (isBsdkChannel()) {
                            //添加登录事件到fusion_user_info表
                            FusionUserInfoDataManager.saveFusionUserInfo(response.body().getData(),
                                    ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao());
                        }

                        // Sent on every success here, since this variant has no isLogin flag.
                        AppLogEventUtils.loginSuccess();
                        try {
                            if (AccountLoader.this.ttUserInfo != null) {
                                MonitorRbiUtils.channelLoginSuccessMonitor(AccountLoader.this.ttUserInfo.getUserId(), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), endTime - startTime);
                            } else {
                                MonitorRbiUtils.channelLoginSuccessMonitor(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId(), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), endTime - startTime);
                            }
                        } catch (Exception e) {
                            LoginLogger.e(TAG, e);
                        }

                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0);
                        LoginLogger.d(TAG, "verifyLogin -> update login id 2, loginId:%s",
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                    } else {
                        // Same -3001 hand-off as the isLogin variant, but the continuation carries
                        // extraCallback so handleActivationCodeVeify can report to it.
                        if (result.gsdkError.getExtraErrorCode() == -3001) {
                            AppLogEventUtils.reportActivationCodeStatus();

                            IChannelCallback<String> cb = new IChannelCallback<String>() {

                                @Override
                                public void onResult(int code, String json) {
                                    SdkUserInfo sdkUserInfo;
                                    try {
                                        sdkUserInfo = gson.fromJson(json, SdkUserInfo.class);
                                    } catch (Exception e) {
                                        sdkUserInfo = new SdkUserInfo();
                                        GSDKError gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getClientError().createGSDKError(e.getMessage());
                                        sdkUserInfo.setCode(gsdkError.getCode());
                                        sdkUserInfo.setMessage(gsdkError.getMessage());
                                    }

                                    String ttLogId = null;
                                    try {
                                        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                                        ttLogId = object.get("ttLogId").getAsString();
                                    } catch (Exception e) {
                                    }

                                    GSDKError gsdkError;
                                    if (sdkUserInfo != null) {
                                        gsdkError = new GSDKError(sdkUserInfo.getCode(), sdkUserInfo.getMessage());
                                    } else {
                                        gsdkError = result.gsdkError;
                                    }

                                    handleActivationCodeVeify(activity, sdkUserInfo, params, startTime, callback, ttLogId, extraCallback, gsdkError);
                                }
                            };

                            // A missing or declining view fails only the main callback here;
                            // extraCallback is not told on this branch.
                            if (openAction == null || !openAction.open(activity, map, params, cb)) {
                                callback.onFailed(result);
                                if (AccountLoader.this.ttUserInfo != null) {
                                    MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), AccountLoader.this.ttUserInfo.getUserId());
                                } else {
                                    MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage());
                                }
                            }
                        } else {
                            AppLogEventUtils.loginFail(result.gsdkError, getTTLogId(response));
                            // Same dialog choice as the other variant but without the isLogin
                            // condition. The dialogs fail both callbacks from their actions.
                            if (activity != null && !activity.isFinishing() && ChannelLoginErrorCode.isFailNeedDialog(result.gsdkError.getExtraErrorCode())) {
                                if (response.body().getData() != null &&
                                        !TextUtils.isEmpty(response.body().getData().getAppealUrl())) {
                                    showPunishDialog(activity, result, response.body().getData().getAppealUrl(), callback, extraCallback);
                                } else {
                                    new AccountLoginFailDialog(activity, R.style.account_loader_lifecycle_dialog)
                                            .showLoginFailDialog(result.gsdkError.getMessage(), () -> {
                                                callback.onFailed(result);
                                                extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                                            });
                                }
                            } else {
                                if (activity != null) {
                                    GAccountToast.newBuilder(activity, result.gsdkError.getMessage());
                                }
                                callback.onFailed(result);
                                extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                            }
                            if (AccountLoader.this.ttUserInfo != null) {
                                MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), AccountLoader.this.ttUserInfo.getUserId());
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage());
                            }

                            // Reset for every non -3001 failure of this variant, dialog or not.
                            AccountLoader.this.resetUserInfo();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    UserInfoResult result = new UserInfoResult();
                    result.gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getNetworkError().createGSDKError(t);
                    // The fail event is sent with the URL of the original request, read through
                    // the raw alias.
                    AppLogEventUtils.loginFail(result.gsdkError, t, responseBodyCall.request().getUrl());
                    if (callback != null) {
                        callback.onFailed(result);
                        extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                    }
                    AccountLoader.this.resetUserInfo();
                }
            });
        } catch (Exception e) {
            // As in the other variant, failures thrown while building the request are only logged,
            // followed by dismissing the dialog and clearing isLogining.
            LoginLogger.e(TAG, e);
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.dissmissDialog(activity);
            }
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
        }
    }

    // 携带激活码参数重新请求登录
    public void verifyActivationCode(Map<String, Object> map, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback, IExtraAccountCallback<String> extraCallback) {
        // The map is sent as given, with no fields added, so the caller's map must already hold
        // the whole login body. No dialog is shown and no activity is involved.
        AppLogEventUtils.sendAggLoginCall();
        long startTime = System.currentTimeMillis();
        LoginApi api = retrofit.create(LoginApi.class);
        Call<SdkUserInfo> call;
        if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
            call = api.loginPrivatization(true, map);
        } else {
            call = api.login(true, map);
        }
        call.enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                // The x-tt-logid header is read before the body check so the fail event can use it
                // whatever the body holds.
                String ttLogId = AccountLoader.getTTLogId(response);
                if (response.body() != null) {
                    // The 1 or 0 report follows the raw server code, separately from the GSDKError
                    // that decides the final outcome.
                    if (response.body().getCode() == 0) {
                        AppLogEventUtils.reportActivationCodeResult(1);
                    } else {
                        AppLogEventUtils.reportActivationCodeResult(0);
                    }

                    // Activity is passed as null, so handleActivationCodeVeify skips the dialog
                    // dismissal.
                    handleActivationCodeVeify(null, response.body(), params, startTime, callback, ttLogId, extraCallback, getGSDKErrorFromServerErr(response.body()));
                } else {
                    AppLogEventUtils.reportActivationCodeResult(0);

                    // A null body becomes a client error copied into a fresh SdkUserInfo. It has
                    // no data, so adapt returns the error without user data and the failure branch
                    // runs.
                    GSDKError gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getClientError().createGSDKError("response body is null.");
                    SdkUserInfo sdkUserInfo = new SdkUserInfo();
                    sdkUserInfo.setCode(gsdkError.getCode());
                    sdkUserInfo.setMessage(gsdkError.getMessage());
                    handleActivationCodeVeify(null, sdkUserInfo, params, startTime, callback, ttLogId, extraCallback, gsdkError);
                }
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                AppLogEventUtils.reportActivationCodeResult(0);

                // A transport failure is handled the same way, with no log id and the Throwable
                // passed on.
                GSDKError gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getNetworkError().createGSDKError(t);
                SdkUserInfo sdkUserInfo = new SdkUserInfo();
                sdkUserInfo.setCode(gsdkError.getCode());
                sdkUserInfo.setMessage(gsdkError.getMessage());
                handleActivationCodeVeify(null, sdkUserInfo, params, startTime, callback, null, extraCallback, gsdkError, t);
            }
        });
    }

    /**
     * Overload used when there is no Throwable to pass on.
     */
    private void handleActivationCodeVeify(Activity activity, SdkUserInfo sdkUserInfo, VerifyLoginParams params, long startTime, IAccountCallback<UserInfoResult> callback, String ttLogId, IExtraAccountCallback<String> extraCallback, GSDKError gsdkError) {
        handleActivationCodeVeify(activity, sdkUserInfo, params, startTime, callback, ttLogId, extraCallback, gsdkError, null);
    }

    /**
     * Common ending for the view's -3001 answer and for verifyActivationCode. adapt decides by
     * gsdkError code 0. A success stores the reply through adapt, notifies both callbacks and
     * sends the success event. A failure sends the fail event with ttLogId, notifies both
     * callbacks and always resets user info, with no dialog.
     */
    private void handleActivationCodeVeify(Activity activity, SdkUserInfo sdkUserInfo, VerifyLoginParams params, long startTime, IAccountCallback<UserInfoResult> callback, String ttLogId, IExtraAccountCallback<String> extraCallback, GSDKError gsdkError, Throwable t) {
        if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
            AccountUtil.dissmissDialog(activity);
        }
        // With no callback nothing is adapted or stored, though the dialog has already been
        // dismissed.
        if (callback == null) {
            return;
        }
        UserInfoResult result = adapt(sdkUserInfo, params, gsdkError);
        if (result.gsdkError.getCode() == 0) {
            long endTime = System.currentTimeMillis();
            callback.onSuccess(result);
            // extraCallback is optional here; the isLogin variant of verifyLogin passes null.
            if (extraCallback != null) {
                extraCallback.onSuccess(sdkUserInfo.getData().getChannel_uid());
            }

            if (isBsdkChannel()) {
                //添加登录事件到fusion_user_info表
                FusionUserInfoDataManager.saveFusionUserInfo(sdkUserInfo.getData(),
                        ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao());
            }

            AppLogEventUtils.loginSuccess();

            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0);
            LoginLogger.d(TAG, "handleActivationCodeVeify -> update login id, loginId:%s",
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        } else {
            // Only extra code -4001 gets a toast, shown on the application context because this
            // path may have no activity.
            if (result.gsdkError.getExtraErrorCode() == -4001 && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
                 GAccountToast.newBuilder(ModuleManager.INSTANCE.getAppContext(), result.gsdkError.getMessage());
            }

            AppLogEventUtils.loginFail(result.gsdkError, ttLogId);
            callback.onFailed(result);
            if (extraCallback != null) {
                extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
            }
            resetUserInfo();
        }
    }

    /**
     * 公共调用后台接口兑换token
     *
     * @param code
     * @param callback
     */
    public void exchangeAccessToken(String code, IAccountCallback<ExchangeTokenResponse> callback) {
        // Posts the code as the only field. Success needs isSuccess() and non-null data; any other
        // outcome records empty values in config and fails the caller.
        LoginApi api = retrofit.create(LoginApi.class);
        Map<String, Object> data = new HashMap<>();
        data.put("code", code);
        api.exchangeAccessToken(true, data).enqueue(new Callback<ExchangeTokenResponse>() {
            @Override
            public void onResponse(Call<ExchangeTokenResponse> call, SsResponse<ExchangeTokenResponse> response) {
                // A null response, a null body, isSuccess() returning false or missing data all
                // take the failure branch.
                if (response != null && response.body() != null && response.body().isSuccess() && response.body().data != null) {
                    ExchangeData exchangeData = response.body().data;
                    // 记录相关数据
                    exchangeSetResult(exchangeData.sdkOpenId, exchangeData.accessToken, exchangeData.storeRegion);
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    // 记录相关数据
                    exchangeSetResult("", "", "");
                    if (callback == null) {
                        return;
                    }
                    // A response with a null body fails the caller with that null body. Only a
                    // null response object gets the local -1 "unknown" result.
                    if (response != null) {
                        callback.onFailed(response.body());
                    } else {
                        callback.onFailed(getTokenErrorResult(-1, "unknown"));
                    }
                }
            }

            @Override
            public void onFailure(Call<ExchangeTokenResponse> call, Throwable t) {
                // 记录相关数据
                exchangeSetResult("", "", "");
                // A transport failure uses the fixed code -103001 and the localized network-error
                // string from the core service's app context.
                if (callback != null) {
                    callback.onFailed(getTokenErrorResult(-103001,
                            ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error)));
                }
            }
        });
    }

    /**
     * The token and region are written every time. The app-log custom headers are refreshed only
     * when setUniqueId returns true.
     */
    private void exchangeSetResult(String sdkOpenId, String accessToken, String storeRegion) {
        if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setUniqueId(sdkOpenId)) {
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        }
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAccessToken(accessToken);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setStoreRegion(storeRegion);
    }

    /**
     * 登出
     *
     * @param context
     * @param data
     * @param callback
     */
    public void logout(Context context, HashMap<String, Object> data, IAccountCallback<UserInfoResult> callback) {
        // The stored access token is put in first and data is merged after it, so a "token" key in
        // data replaces it. For example, stored token A with data holding token B sends B.
        LoginApi api = retrofit.create(LoginApi.class);
        HashMap<String, Object> finalData = new HashMap<>();
        finalData.put("token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        finalData.putAll(data);

        Call<SdkUserInfo> call;
        if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
            call = api.logoutPrivatization(true, finalData);
        } else {
            call = api.logout(true, finalData);
        }
        call.enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                SdkUserInfo sdkUserInfo = response.body();
                // Success needs a body with code 0. The logout log goes out with an empty JSON
                // object, and the caller's result carries the server's code and message without
                // mapping.
                if (sdkUserInfo != null && sdkUserInfo.getCode() == 0) {
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("logout", new JSONObject());
                    // 先发广播清理数据
                    dealLogout(context);
                    UserInfoResult result = new UserInfoResult();
                    result.gsdkError = new GSDKError(sdkUserInfo.getCode(), sdkUserInfo.getMessage());
                    callback.onSuccess(result);
                    LoginLogger.d(TAG, "gsdk logout success");
                } else {
                    LoginLogger.d(TAG, "gsdk logout fail code = ", sdkUserInfo != null ? sdkUserInfo.getCode() : null);
                    // getErrorResult maps the server code. For a null body it returns a result
                    // whose gsdkError stays unset.
                    callback.onFailed(getErrorResult(sdkUserInfo));
                }
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                LoginLogger.d(TAG, "gsdk logout fail, network timeout");
                // Network failure builds the error from the Throwable with the network error
                // handler, only when a callback exists.
                if (callback != null) {
                    UserInfoResult result = new UserInfoResult();
                    result.gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getNetworkError().createGSDKError(t);
                    callback.onFailed(result);
                }
            }
        });
    }

    /**
     * Builds the caller-facing result and, as a side effect, stores the login reply in
     * IGameSdkConfigService. gsdkError is always copied in. data stays null when the reply, its
     * data or params is missing, or the server code is -1011. Otherwise the reply's unique id,
     * token, region, create time, verified flag and age type are saved, and a UserInfo with
     * ExtraData is built.
     */
    private UserInfoResult adapt(SdkUserInfo response, VerifyLoginParams params, GSDKError gsdkError) {
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = gsdkError;
        if (response == null || response.getData() == null || params == null) {
            return result;
        }
        if (response.getCode() == -1011) {
            return result;
        }
        UserInfo userInfo = new UserInfo();
        IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // The app-log custom headers are refreshed only when setUniqueId returns true.
        if (configService.setUniqueId(response.getData().getSdkOpenId())) {
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        }
        configService.setAccessToken(response.getData().getAccessToken());

        configService.setStoreRegion(response.getData().getStoreRegion());
        configService.setUserCreateTime(response.getData().getCreateTime());
        configService.setsIsVerify(response.getData().isVerified());
        configService.setAgeType(response.getData().getAgeType());
        // The returned UserInfo carries the same access token that was just stored in config.
        userInfo.setToken(response.getData().getAccessToken());

        ExtraData extraData = new ExtraData();
        // Guest status comes from params, not the reply. For example, user type 1 gives guest true
        // and any other value gives false.
        extraData.setGuest(1 == params.getUserType());
        extraData.setUserType(params.getUserType());
        extraData.setVerified(response.getData().isVerified());
        // The cloud value is cast to Integer, so the stored identity_type value has to be an
        // Integer or null.
        extraData.setIdentityType((Integer) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("identity_type"));
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            extraData.setChannel(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel);
        }

        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            // The guest-entrance flag is read from shared preferences only when an app context is
            // available.
            extraData.setGuestEntrance(SpUtil.getSharedPreferences("is_guest_entrance", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), true));

        }

        // Profile fields are copied only when a TTUserInfo was supplied. The user id and
        // cancel-logoff set here are overwritten further down.
        if (ttUserInfo != null) {
            extraData.setUserId(ttUserInfo.getUserId());
            extraData.setNickname(ttUserInfo.getNickname());
            extraData.setEncryptedNickname(ttUserInfo.getEncryptedNickname());
            extraData.setAvatarUrl(ttUserInfo.getAvatarUrl());
            extraData.setEternalAvatar(ttUserInfo.getEternalAvatar());
            extraData.setToken(ttUserInfo.getToken());
            extraData.setBound(ttUserInfo.isBound());
            extraData.setLoginTime(ttUserInfo.getLoginTime());
            extraData.setHasPwd(ttUserInfo.hasPwd);
            extraData.setMobile(ttUserInfo.getMobile());
            if (ttUserInfo.getConnect_infos() != null) {
                List<ExtraBindData> extraBindDataList = new ArrayList<>();
                // Each connect info becomes one ExtraBindData, in the same order as the source
                // list.
                for (int i = 0; i < ttUserInfo.getConnect_infos().size(); i++) {
                    ExtraBindData extraBindData = new ExtraBindData();
                    extraBindData.user_type = ttUserInfo.getConnect_infos().get(i).user_type;
                    extraBindData.userId = ttUserInfo.getConnect_infos().get(i).userId;
                    extraBindData.nickname = ttUserInfo.getConnect_infos().get(i).nickname;
                    extraBindData.avatar_url = ttUserInfo.getConnect_infos().get(i).avatar_url;
                    extraBindData.eternalAvatar = ttUserInfo.getConnect_infos().get(i).eternalAvatar;
                    extraBindData.encryptedNickname = ttUserInfo.getConnect_infos().get(i).encryptedNickname;
                    extraBindDataList.add(extraBindData);
                }
                extraData.setI18nBindData(extraBindDataList);
            }
            extraData.setBindType(ttUserInfo.getBindType());
            extraData.setBindStatus(ttUserInfo.getBindStatus());
            extraData.setAccountCode(ttUserInfo.accountCode);
            extraData.setCancelLogoff(ttUserInfo.isCancelLogoff());
        }
        // params always wins for the channel id and user id, replacing any user id taken from
        // TTUserInfo above.
        extraData.setChannelId(params.getChannelId());
        extraData.setUserId(params.getUserId());

        // params.getData() must parse as a JSON object here. cancel_logoff defaults to false when
        // the key is absent; for example, data holding cancel_logoff true sets true. This value
        // replaces the one from TTUserInfo.
        JsonElement jsonElement = new JsonParser().parse(params.getData()).getAsJsonObject().get("cancel_logoff");
        boolean isCancelLogoff = false;
        if (jsonElement != null) {
            isCancelLogoff = jsonElement.getAsBoolean();
        }
        extraData.setCancelLogoff(isCancelLogoff);

        // The delete-account status always comes from the reply data, whether or not TTUserInfo is
        // present.
        extraData.setDeleteAccountStatus(response.getData().getDeleteAccountStatus());

        userInfo.setExtraData(extraData);
        result.data = userInfo;

        return result;
    }

    /**
     * Clears the config service's stored user info. Failed login paths and dealLogout call it.
     */
    private void resetUserInfo() {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
    }

    /**
     * Puts the mapped server code first and keeps the raw code and message as extras. A null reply
     * leaves gsdkError unset.
     */
    private UserInfoResult getErrorResult(SdkUserInfo sdkUserInfo) {
        UserInfoResult result = new UserInfoResult();
        if (sdkUserInfo != null) {
            result.gsdkError = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(sdkUserInfo.getCode()),
                    sdkUserInfo.getMessage(), sdkUserInfo.getCode(), sdkUserInfo.getMessage());
        }
        return result;
    }

    /**
     * Local ExchangeTokenResponse carrying only a code and a message, for the failure paths of
     * exchangeAccessToken.
     */
    private ExchangeTokenResponse getTokenErrorResult(int code, String message) {
        ExchangeTokenResponse response = new ExchangeTokenResponse();
        response.code = code;
        response.message = message;
        return response;
    }

    /**
     * True only when the channel op equals "bsdk" or "bsdkintl" exactly. The SDK config is
     * dereferenced directly, so it has to be present.
     */
    private boolean isBsdkChannel() {
        return "bsdk".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp())
                || "bsdkintl".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
    }

    /**
     * Returns the value of the x-tt-logid header, matched case-sensitively. With several such
     * headers the last wins, so values a then b return b. No match, no headers or a null response
     * return null.
     */
    public static String getTTLogId(SsResponse response) {
        if (response == null) {
            return null;
        }
        List<Header> headers = response.headers();
        String ret = null;
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                if ("x-tt-logid".equals(header.getName())) {
                    ret = header.getValue();
                }
            }
        }
        return ret;
    }

    /**
     * Reads the latest history account on the AsyncTask pool and delivers a LatestUserInfo on the
     * executor from getExecutor(3). If no history row or fusion row matches, the callback still
     * gets a freshly built LatestUserInfo. A database exception is only logged, and the callback
     * is not called.
     */
    public static void getLatestUserInfo(final ILoginInfoCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LatestUserInfo latestUserInfo = new LatestUserInfo();
                    IDatabaseService databaseService = ModuleManager.INSTANCE.getService(IDatabaseService.class);
                    List<UserInfoData> userInfoDataList = databaseService.getUserInfoDao().getHistoryAccountByThread();
                    //数据库操作区域
                    FusionUserInfoDao fusionUserInfoDao = databaseService.getFusionUserInfoDao();
                    if (userInfoDataList != null && userInfoDataList.size() > 0) {
                        // Only the first row of the history list is used.
                        UserInfoData userInfoData = userInfoDataList.get(0);
                        String userId = "" + userInfoData.userId;
                        if (!TextUtils.isEmpty(userId)) {
                            //fusionUserInfo表部分
                            List<FusionUserInfoData> fusionUserInfoDataList = fusionUserInfoDao.getFusionUserInfo(userId);
                            if (fusionUserInfoDataList != null && fusionUserInfoDataList.size() > 0) {
                                // The first matching fusion row is paired with that history row.
                                latestUserInfo = initLatestUserInfo(fusionUserInfoDataList.get(0), userInfoData);
                            }
                        }
                    }
                    //获取线程池
                    IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                    if (mainInternalService != null) {
                        LatestUserInfo finalLatestUserInfo = latestUserInfo;
                        // The callback runs on a different executor from the query. If
                        // IMainInternalService is missing, it is never called.
                        mainInternalService.getExecutor(3).execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(finalLatestUserInfo);
                            }
                        });
                    }
                } catch (Exception e) {
                    LoginLogger.w(TAG, "getLatestUserInfo -> database error: " + e);
                }
            }
        });
    }

    /**
     * Either argument may be null. A null fusion row leaves the open id and token unset; a null
     * history row leaves gameUserInfo with default fields. Channel id and channel come from the
     * current SDK config, not the stored row.
     */
    public static LatestUserInfo initLatestUserInfo(FusionUserInfoData fusionUserInfoData, UserInfoData userInfoData) {
        LatestUserInfo latestUserInfo = new LatestUserInfo();
        GameUserInfo gameUserInfo = new GameUserInfo();
        if (fusionUserInfoData != null) {
            latestUserInfo.sdkOpenId = fusionUserInfoData.sdkOpenId;
            latestUserInfo.token = fusionUserInfoData.accessToken;
        }
        if (userInfoData != null) {
            gameUserInfo.userType = userInfoData.userType;
            // Same guest rule as adapt: user type 1 means guest.
            gameUserInfo.isGuest = userInfoData.userType == 1;
            gameUserInfo.isVerified = userInfoData.isVerified;
            gameUserInfo.userId = String.valueOf(userInfoData.userId);
            gameUserInfo.channelId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp();
            gameUserInfo.channel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel;
            // A null or empty connect list gives null, not an empty list.
            if (userInfoData.connect_infos_new != null && !userInfoData.connect_infos_new.isEmpty()) {
                List<ExtraBindData> extraBindDataList = new ArrayList<>();
                for (ConnectInfoDataNew data : userInfoData.connect_infos_new) {
                    ExtraBindData extraBindData = new ExtraBindData();
                    extraBindData.userId = data.puid;
                    extraBindData.user_type = data.user_type;
                    extraBindData.avatar_url = data.avatar_url;
                    extraBindData.nickname = data.nickname;
                    extraBindData.eternalAvatar = data.eternalAvatar;
                    extraBindData.encryptedNickname = data.encryptedNickname;
                    extraBindDataList.add(extraBindData);
                }
                gameUserInfo.connect_infos = extraBindDataList;
            } else {
                gameUserInfo.connect_infos = null;
            }
            gameUserInfo.conflictUserId = String.valueOf(userInfoData.conflictUserId);
            gameUserInfo.accountCode = userInfoData.accountCode;
            gameUserInfo.loginTime = userInfoData.loginTime;
        }
        latestUserInfo.gameUserInfo = gameUserInfo;
        return latestUserInfo;
    }

    /**
     * Logout cleanup in order: a local broadcast carrying the current unique id, auto-login turned
     * off, the latest-login flag cleared and stored user info reset. The id is read before
     * resetUserInfo runs. A null context skips the broadcast and the preference but still clears
     * state.
     */
    public void dealLogout(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.bytedance.ttgame.module.account.LOGOUT");
            intent.putExtra("gsdk_sdk_open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        if (context != null) {
            SpUtil.setSharedPreferences("is_auto_login", false, context.getApplicationContext());
        }
        LatestLoginInfoManager.setGsdkAccountIsLogin(false);
        resetUserInfo();
    }

    /**
     * The dialog is built on the activity with strings from the application context. Either action
     * ends by failing the caller; the second does so only after the appeal URL's web view reports
     * back. Both callbacks are optional here.
     */
    private void showPunishDialog(Activity activity, UserInfoResult result, String appealUrl, IAccountCallback<UserInfoResult> callback, IExtraAccountCallback<String> extraCallback) {
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        new BaseDialogCancelable(activity)
               .show(result.gsdkError.getMessage(), context.getResources().getString(R.string.gsdk_account_login_fail_tip),
                       context.getResources().getString(R.string.gsdk_account_contact_service), () -> {
                           if (callback != null) {
                               callback.onFailed(result);
                           }
                           if (extraCallback != null) {
                               extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                           }
                       }, () -> {
                           ModuleManager.INSTANCE.getService(IWebViewService.class).showWebViewWithCallback(activity,
                                   context.getResources().getString(R.string.gsdk_account_customer_service),
                                   appealUrl, null, () -> {
                                       if (callback != null) {
                                           callback.onFailed(result);
                                       }
                                       if (extraCallback != null) {
                                           extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                                       }
                                   });
                       });
    }

    /**
     * A null reply gives -105999 with no extra fields. Code 0 stays 0 as both main and extra code.
     * Any other code is mapped for the main code and kept raw as the extra, so server -3001 yields
     * extra code -3001 plus whatever the mapping returns.
     */
    private GSDKError getGSDKErrorFromServerErr(SdkUserInfo sdkUserInfo) {
        GSDKError gsdkError;

        if(sdkUserInfo != null) {
            int serverCode = sdkUserInfo.getCode();
            String serverMessage = sdkUserInfo.getMessage();
            if(serverCode == 0){
                gsdkError = new GSDKError(serverCode, serverMessage, serverCode, serverMessage);
            }else{
                gsdkError = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(serverCode), serverMessage, serverCode, serverMessage);
            }
        }else{
            gsdkError = new GSDKError(-105999, "sdkUserInfo is null");
        }
        return gsdkError;
    }
}
