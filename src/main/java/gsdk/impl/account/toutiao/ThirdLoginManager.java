/*
 * Runs a third-party login in two stages. First the platform's authorize service signs the user in
 * and returns a puid and access token. Then, unless the call is a bind's sign-in, those go to the
 * account server through LoginRepository and the outcome reaches the callback. The singleton holds
 * the one authorize service in flight, so the host must forward onActivityResult here and call
 * release when its screen goes.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;

import java.util.HashMap;

/** Third-party login: the platform's sign-in, then the account server's account of that platform user. */
public class ThirdLoginManager {

    private static ThirdLoginManager instance;
    /** The sign-in in flight, for its activity results. */
    private IThirdAuthorizeService pending;

    public static synchronized ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    /**
     * loginType names the login in the monitor's report; showLoading shows the activity's loading
     * (an IProgressDialog) until the answer comes. The callback runs on the main thread.
     */
    public void login(Activity activity, Platform platform, LoginResultCallback callback, String loginType, boolean showLoading) {
        // Taken before sign-in, so the reported duration covers both the platform step and the
        // server request.
        long startTime = System.currentTimeMillis();
        // Looked up by the variant name mapped from the platform's passport name; no service for
        // that name means the platform cannot log in.
        IThirdAuthorizeService service = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class,
                LoginPlatformUtil.getThirdVariantNameByPassportPlatformName(platform.getPlatformName()));
        if (service == null) {
            UserInfoResponse response = new UserInfoResponse();
            // Code -1 marks a local failure; no monitor failure is reported for it.
            response.code = -1;
            response.message = platform.getPlatformName() + " login is not available";
            callback.onFailed(response);
            return;
        }
        // Stored before sendAuth so that activity results arriving during the sign-in reach this
        // service; a later login replaces it.
        pending = service;
        service.sendAuth(activity, new HashMap<>(), new IThirdAuthorizeService.AuthCallback() {
            @Override
            public void onSuccess(String puid, String accessToken) {
                if (loginType == null) {
                    // A bind's sign-in (no login type): the platform account becomes the passport session
                    // that the bind attaches to the logged-in account.
                    UserSessionManager.instance.saveSession(puid, accessToken);
                    UserInfoResponse response = new UserInfoResponse();
                    response.data = new UserInfoData();
                    response.data.userType = LoginPlatformUtil.getUserType(platform);
                    // puid must be a decimal long here, because parseLong throws otherwise.
                    response.data.ttUserId = Long.parseLong(puid);
                    callback.onSuccess(response);
                    return;
                }
                if (showLoading && activity instanceof IProgressDialog) {
                    ((IProgressDialog) activity).showLoading();
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("user_type", LoginPlatformUtil.getUserType(platform));
                params.put("puid", puid);
                params.put("access_token", accessToken);
                LiveData<Resource<UserInfoResponse>> result = new LoginRepository().login(params);
                // observeForever has no lifecycle owner, so the observer removes itself on the
                // first state that is not loading; otherwise it would stay registered.
                result.observeForever(new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(Resource<UserInfoResponse> resource) {
                        if (resource.status == Resource.Status.LOADING) {
                            return;
                        }
                        result.removeObserver(this);
                        if (showLoading && activity instanceof IProgressDialog) {
                            ((IProgressDialog) activity).dismissLoadingDialog();
                        }
                        UserInfoResponse response = resource.data;
                        // On an error, resource.data is replaced by a response that the
                        // error-handling service builds from the throwable and the request URL.
                        if (resource.status == Resource.Status.ERROR) {
                            response = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).getNetworkError()
                                    .createUserInfoResponse(resource.throwable, resource.requestUrl);
                        }
                        // Success needs a response, its success flag and account data; for
                        // example, a successful code with null data goes to onFailed.
                        if (response != null && response.isSuccess() && response.data != null) {
                            LoginMonitor.reportSuccess(response.data.userId, loginType, System.currentTimeMillis() - startTime);
                            callback.onSuccess(response);
                        } else {
                            // A missing response becomes code -1, so the report and the callback
                            // always receive an object.
                            if (response == null) {
                                response = new UserInfoResponse();
                                response.code = -1;
                            }
                            // Reported with user id 0, because no account is known on failure.
                            LoginMonitor.reportFailure(0L, response.code, response.message, loginType);
                            callback.onFailed(response);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                // The platform's own code and message are passed on. No monitor event is sent, and
                // no loading is open, because loading starts only after sign-in succeeds.
                UserInfoResponse response = new UserInfoResponse();
                response.code = code;
                response.message = message;
                callback.onFailed(response);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pending != null) {
            pending.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Drops the sign-in in flight (its screen is gone). */
    public void release() {
        // After this, onActivityResult ignores results until the next login.
        pending = null;
    }
}
