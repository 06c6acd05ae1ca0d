/*
 * Runs the SDK's automatic login. It first asks ITTAccountService for history accounts and logs in
 * with the first one through AutoLoginRepository; with no history it fetches visitor accounts and
 * logs in as a visitor through LoginRepository. Both requests return LiveData of a Resource,
 * observed with observeForever by observers that remove themselves on SUCCESS or ERROR. A success
 * persists the user (cache, repository, current user), sets the is_auto_login and
 * is_guest_entrance preferences and reports the elapsed time; a failure clears the cache and
 * current user and resets is_auto_login. Third-party login, activity results and release are
 * forwarded to the ThirdLoginManager singleton.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 账号登录管理器
 */
public class AccountLoginManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed manager.
     */
    private static volatile AccountLoginManager instance;
    /**
     * These repositories are built once per manager and reused by every autoLogin call. The
     * success paths below still create fresh LoginRepository instances to save user info.
     */
    private LoginRepository visitorRepo=new LoginRepository();
    /**
     * Used only for the history-account branch of autoLogin; visitor logins go through
     * visitorRepo.
     */
    private AutoLoginRepository userInfoRepo=new AutoLoginRepository();
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AccountLoginManager getInstance(){
        if(instance ==null){
            synchronized (AccountLoginManager.class){
                if (instance==null){
                    instance=new AccountLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so the only way to get a manager is getInstance.
     */
    private AccountLoginManager(){
    }

    /** Nothing to set up: the sign-in services are registered at the start. */
    public void init(Context context){
    }

    /** A third-party login (ThirdLoginManager). */
    public void login(Activity activity, Platform platform, LoginResultCallback callback, String loginType, boolean showLoading){
        // All arguments are passed unchanged; the result reaches callback from ThirdLoginManager,
        // not from this class.
        ThirdLoginManager.getInstance().login(activity, platform, callback, loginType, showLoading);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Forwards the activity result unchanged so ThirdLoginManager can finish a pending
        // third-party login.
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void release(){
        // Releases only ThirdLoginManager's state; the repositories held here are kept.
        ThirdLoginManager.getInstance().release();
    }

    /**
     * 自动登录：有历史账号时用历史账号登录，否则走游客登录
     */
    public void autoLogin(ICallback<TTUserInfoResult> callback){
        // Captured before the history lookup, so the reported duration covers both the lookup and
        // the login request.
        long startTime=System.currentTimeMillis();
        ITTAccountService impl = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // With no account service registered, autoLogin returns at once and the callback is not
        // invoked.
        if(impl==null) return;

        //获取历史账号，优先自动登录
        impl.getHistoryAccounts(new ICallback<List<UserInfoData>>(){
            @Override
            public void onSuccess(List<UserInfoData> data) {
                handleHistorySuccess(data);
            }

            @Override
            public void onFailed(List<UserInfoData> data) {
                handleHistoryFailure(data);
            }

            // Only the first history entry is used; an empty or null list sends the flow to the
            // visitor login instead.
            public void handleHistorySuccess(List<UserInfoData> infoList){
                if(infoList!=null&&infoList.size()>0){//自动登录
                    UserInfoData data= infoList.get(0);
                    if(data!=null){//有数据，走自动登录
                        // Login type and way are recorded before the request is sent; the way is
                        // derived from the history record's userType.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(LoginPlatformUtil.getPlatformNameByUserType(data.userType));
                        LoginTracker.trackAutoLogin(1,"",false);
                        LiveData<Resource<UserInfoResponse>> loginLiveData = userInfoRepo.loginWithUserInfo(data);
                        // observeForever has no lifecycle owner to detach it, so each terminal
                        // branch below removes this observer itself.
                        loginLiveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
                            @Override
                            public void onChanged(Resource<UserInfoResponse> resource) {
                                handleAutoLoginResult(resource);
                            }

                            // Statuses other than SUCCESS and ERROR fall through the switch and
                            // leave the observer registered, waiting for a later value.
                            public void handleAutoLoginResult(Resource<UserInfoResponse> resource){
                                switch (resource.status){
                                    case SUCCESS:
                                        // Removed before any callback so a later emission on the
                                        // same LiveData cannot deliver a second result.
                                        loginLiveData.removeObserver(this);
                                        if(resource.data!=null) {
                                            if (resource.data.isSuccess() && resource.data.data != null) {
                                                UserInfoData userInfoData=resource.data.data;
                                                if(userInfoData!=null){
                                                    if (data!=null){
                                                                // The response's ttUserId and isScLogin are
                                                                // overwritten with the history record's values
                                                                // before anything is saved, and multiBindStatus is
                                                                // published to the shared AuthConfig.
                                                                AccountConstants.AuthConfig.multiBindStatus=userInfoData.multiBindStatus;
                                                                userInfoData.ttUserId = data.ttUserId;
                                                                userInfoData.isScLogin=data.isScLogin;
                                                            }
                                                        resource.data.data=userInfoData;

                                                        // The user is stored in the cache, the preferences,
                                                        // the repository and the current-user store before
                                                        // callback.onSuccess runs.
                                                        LoginInfoCache.getInstance().save(LoginInfoCache.getInstance().serialize(userInfoData));
                                                        SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());//标记为自动登录
                                                        new LoginRepository().saveUserInfo(userInfoData);
                                                        new CurrentUserHelper().saveCurrentUser(userInfoData);//保存当前用户

                                                        // The success result still carries the server's code
                                                        // and message, wrapped in a GSDKError.
                                                        GSDKError gsdkError=new GSDKError(resource.data.code,resource.data.message);
                                                        callback.onSuccess(new CurrentUserHelper().createResult(gsdkError));
                                                        long endTime=System.currentTimeMillis();
                                                        // Duration is wall-clock milliseconds; starting at
                                                        // 1000 and ending at 1850 reports 850.
                                                        LoginMonitor.reportSuccess(userInfoData.userId,"auto_login",endTime-startTime);
                                                        // Set on the history path too, not only after a
                                                        // visitor login.
                                                        SpUtil.setSharedPreferences("is_guest_entrance", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());//标记游客已经登陆成功过
                                                    }
                                            }else{
                                                // A response that is not successful, or has no user
                                                // data, clears the cache and current user. The
                                                // reported user id comes from the response body if
                                                // present, otherwise from the history record.
                                                handleLoginResponse(callback,resource.data);
                                                if(resource.data.data!=null) {
                                                    LoginMonitor.reportFailure(resource.data.data.userId,resource.data.code,resource.data.message,"auto_login");
                                                }else{
                                                    LoginMonitor.reportFailure(data.userId,resource.data.code,resource.data.message,"auto_login");
                                                }
                                            }
                                        }else{
                                            // A SUCCESS with no body is treated as a failure using
                                            // a freshly built empty UserInfoResponse, so the error
                                            // carries that object's default code and message.
                                            handleLoginResponse(callback,new UserInfoResponse());
                                        }
                                        break;
                                    case ERROR:
                                        loginLiveData.removeObserver(this);
                                        // Network errors are turned into a GSDKError from the
                                        // throwable by IAccountErrorHandleService; this path sends
                                        // no LoginMonitor report.
                                        GSDKError error=ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getNetworkError().createGSDKError(resource.throwable);
                                        notifyLoginFailure(callback,error);
                                        break;

                                }
                            }
                        });
                    }
                }else{//游客登录
                    // The visitor path records login type "home" instead of "auto".
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
                    LoginTracker.trackLoginStart();
                    VisitorAccountHelper.getVisitorAccounts(new Function1<List<UserInfoData>, Unit>() {
                        @Override
                        public Unit invoke(List<UserInfoData> userInfoData) {
                            return handleVisitorList(userInfoData);
                        }

                        // Takes the first visitor account, or null when the list is null or empty;
                        // either way a visitor login is attempted with newVisitor false.
                        public Unit handleVisitorList(List<UserInfoData> list){
                            UserInfoData visitorData=null;
                            if(list!=null&&!list.isEmpty()){
                                visitorData=list.get(0);
                            }
                            LiveData<Resource<UserInfoResponse>> loginLiveData = visitorRepo.loginVisitor(false, visitorData);
                            // The observer is given the LiveData so it can remove itself, plus
                            // startTime for the duration report.
                            loginLiveData.observeForever(new VisitorLoginObserver(loginLiveData,callback,startTime));
                            // Returning null satisfies the Kotlin Unit return type from Java.
                            return null;
                        }
                    });

                }
            }



            // A failed history lookup ends autoLogin without trying the visitor login.
            public void handleHistoryFailure(List<UserInfoData> list){
                GSDKError gsdkError = new GSDKError(-105030, "gethistory account error", -16001, "gethistory account error");
                notifyLoginFailure(callback, gsdkError);
                // User id 0 is reported because no account is known at this point.
                LoginMonitor.reportFailure(0L, -16001, "gethistory account error", "gethistory_account");
            }
        });


    }


    /**
     * Clears the cached login and current user before reporting, builds the result with
     * createErrorResult, and then resets is_auto_login.
     */
    private void notifyLoginFailure(ICallback<TTUserInfoResult> callback, GSDKError error) {
        LoginInfoCache.getInstance().save(null);//清空缓存
        new CurrentUserHelper().saveCurrentUser(null);//清空当前用户
        callback.onFailed(new CurrentUserHelper().createErrorResult(error));
        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());//取消自动登录标记
        onLoginFinished(callback);

    }

    /**
     * Server failures are reported with a code mapped by ServerErrorCodeMapping plus the raw code
     * and message; a null response produces a null error.
     */
    private void handleLoginResponse(ICallback<TTUserInfoResult> callback,
                                     UserInfoResponse response) {
        LoginInfoCache.getInstance().save(null);//清空缓存
        new CurrentUserHelper().saveCurrentUser(null);//清空当前用户
        GSDKError error;
        if (response != null) {
            error = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(response.code), response.message,
                    response.code, response.message);
        } else {
            error = null;
        }
        callback.onFailed(new CurrentUserHelper().createResult(error));
        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());//取消自动登录标记
        onLoginFinished(callback);
    }

    private void onLoginFinished(ICallback<TTUserInfoResult> callback){
    }

    /**
     * An inner (non-static) class, so it can call the manager's handleLoginResponse,
     * notifyLoginFailure and onLoginFinished.
     */
    class VisitorLoginObserver implements Observer<Resource<UserInfoResponse>>{
        private LiveData<Resource<UserInfoResponse>> loginLiveData;
        private ICallback<TTUserInfoResult> callback;
        private long startTime;

        @Override
        public void onChanged(Resource<UserInfoResponse> resource) {
            handleResult(resource);
        }

        public VisitorLoginObserver(LiveData<Resource<UserInfoResponse>> loginLiveData,ICallback<TTUserInfoResult> callback,long startTime){
            this.loginLiveData=loginLiveData;
            this.callback=callback;
            this.startTime=startTime;
        }
        /**
         * Mirrors the auto-login handling, with these differences: the repository is saved before
         * the cache, multiBindStatus is set after the callback, and reports are tagged
         * "visitor_login".
         */
        public void handleResult(Resource<UserInfoResponse> resource){
            switch (resource.status){
                case SUCCESS:
                    // Removed first so a later emission cannot trigger a second callback.
                    loginLiveData.removeObserver(this);
                    if(resource.data!=null) {
                        UserInfoResponse response=resource.data;
                                if (response!=null) {
                                    if (response.isSuccess() && response.data != null) {
                                        // is_auto_login is set before the user is stored and
                                        // before the callback runs.
                                        SpUtil.setSharedPreferences("is_auto_login",true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());//标记为自动登录
                                       new LoginRepository().saveUserInfo(response.data);
                                       LoginInfoCache.getInstance().save(LoginInfoCache.getInstance().serialize(response.data));
                                       new CurrentUserHelper().saveCurrentUser(response.data);//存储当前账号
                                       GSDKError gsdkError=new GSDKError(response.code,response.message);
                                        callback.onSuccess(new CurrentUserHelper().createResult(gsdkError));
                        onLoginFinished(callback);
                        long endTime=System.currentTimeMillis();
                        // multiBindStatus and the success report depend on user data, which a
                        // successful response here always has; one without it takes the failure path.
                        if(response.data!=null){
                            AccountConstants.AuthConfig.multiBindStatus=response.data.multiBindStatus;
                            LoginMonitor.reportSuccess(response.data.userId,"visitor_login",endTime-startTime);

                        }
                        SpUtil.setSharedPreferences("is_guest_entrance",true,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());//标记游客已经登陆成功过
                                    }else{
                                        handleLoginResponse(callback, response);
                                        // The failure report uses the response's user id when
                                        // there is user data, and 0 otherwise.
                                        if(response.data!=null) {
                                            LoginMonitor.reportFailure(response.data.userId, response.code, response.message, "visitor_login");
                                        }else{
                                            LoginMonitor.reportFailure(0L,resource.data.code,resource.data.message,"visitor_login");
                                        }
                                    }
                                }

                    }else{
                        // A SUCCESS with no body is reported to the caller as a failure built from
                        // an empty UserInfoResponse; no LoginMonitor report is sent here.
                        handleLoginResponse(callback,new UserInfoResponse());
                    }
                    break;
                case ERROR:
                    loginLiveData.removeObserver(this);
                    // Same conversion as the auto-login ERROR branch: the throwable becomes a
                    // network GSDKError and the cache and current user are cleared.
                    GSDKError error=ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getNetworkError().createGSDKError(resource.throwable);
                    notifyLoginFailure(callback,error);
                    break;
            }
        }
    }

}
