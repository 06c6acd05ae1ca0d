/*
 * Lists the third-party login options, each pairing a display name with a Platform. login records
 * the login type and way, tracks the click, then reads the stored agreement flags. Without
 * protocol agreement it opens the protocol panel in portrait or the compliance check-box screen in
 * landscape. In landscape without age-gate agreement it also goes to that screen. Otherwise it
 * shows loading, runs LoginPreparer and, once ready, calls loginWithPlatform, which starts
 * ThirdLoginManager and pushes the outcome into LoginActivity's LoginViewModel. More instead
 * navigates to the "more" screen, and getAvailablePlatforms narrows a list of platform names to
 * the options that are configured.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

public enum LoginPlatformType {
    /**
     * Steam and Tiktok have no branch in getAvailablePlatforms, so that method never returns them.
     */
    Steam("Steam",Platform.Steam),
    Tiktok("Tiktok",Platform.Tiktok),
    Facebook("Facebook", Platform.Facebook),
    Gmail("Google", Platform.Google),
    Kakao("Kakao Talk", Platform.Kakao),
    VK("VK", Platform.Vk),
    Twitter("Twitter", Platform.Twitter),
    Line("Line", Platform.Line),
    GooglePlay("Google Play", Platform.GooglePlay),
    /**
     * Overrides login without calling the shared logic, so no agreement check, tracking or
     * login-type recording happens; it sets sourceFrom so that later platform clicks are tracked
     * as "more_option".
     */
    More("More",Platform.More) {
        @Override
        public void login(View view, Activity activity, int verificationType, boolean isLandscape, String way) {
            try {
                LoginMainFragment.sourceFrom = "more_option";
                Bundle bundle = new Bundle();
                bundle.putString("source", "home");
                Navigation.findNavController(view).navigate(R.id.action_login_main_to_more, bundle);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    },
    ;

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Both fields are set only by the constructor.
     */
    private String displayName;
    private Platform platform;

    LoginPlatformType(String name,Platform platform){
        this.displayName=name;
        this.platform=platform;
    }

    public String getDisplayName() {
        return displayName;
    }
    public void login(View view, Activity activity, int verificationType, boolean isLandscape,String way){
        // The user type is written to the static LoginActivity.loginUserType before any agreement
        // check, so it is set even when the flow stops at a protocol screen.
        int userType= LoginPlatformUtil.getUserType(platform);
       LoginActivity.loginUserType= userType;

        //未同意协议,就先同意再三方登录
        //用来存储登录成功的类型方式
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                .setLoginType(way);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                .setLoginWay(getPlatform().getPlatformName());

        // The tracked source is "more_option" only when LoginMainFragment.sourceFrom holds exactly
        // that string, otherwise "home".
        LoginTracker.trackPlatformClick(false, ("more_option".equals(LoginMainFragment.sourceFrom)) ? "more_option" : "home",userType);

        // The flags are stored as strings defaulting to "false"; Boolean.valueOf treats only
        // "true", ignoring case, as agreed.
        String cb_agree_protocol= LoginPreferenceHelper.getString("Login", "key_cb_agree_protocol", "false");
        String cb_agree_age_gate= LoginPreferenceHelper.getString("Login","key_cb_agree_age_gate","false");
        if(!Boolean.valueOf(cb_agree_protocol)){
           // Portrait shows the protocol panel directly; landscape navigates to the combined
           // check-box screen, passing the current time under "from_login".
           if(!isLandscape){
               showUserProtocol(activity);
           }else{
               try {
                   Bundle bundle = new Bundle();
                   bundle.putLong("from_login", System.currentTimeMillis());
                   Navigation.findNavController(view).navigate(R.id.action_login_main_to_compliance_muti_check_box, bundle);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
        }else{
            // The age gate is checked only in landscape, so in portrait an agreed protocol goes
            // straight to the login.
            if(isLandscape&&!Boolean.valueOf(cb_agree_age_gate)){
                //弹窗
                try {
                    Bundle bundle = new Bundle();
                    bundle.putLong("from_login", System.currentTimeMillis());
                    Navigation.findNavController(view).navigate(R.id.action_login_main_to_compliance_muti_check_box, bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // Only this branch guards against a null view or context; the navigation branches
                // above rely on the try block instead.
                if(view==null||view.getContext()==null){
                    return;
                }
                // Loading is shown only when the context implements IProgressDialog, and onFinish
                // dismisses it under the same check.
                if (view.getContext() instanceof IProgressDialog) {
                    ((IProgressDialog) view.getContext()).showLoading();
                }
                // The platform login is started from onReady, not directly, so it only begins once
                // LoginPreparer reports ready.
                LoginPreparer.prepare(new LoginPreparer.Callback() {
                    @Override
                    public void onReady() {

                        loginWithPlatform(view,verificationType);
                    }

                    @Override
                    public void onFinish() {
                        if (view.getContext() instanceof IProgressDialog) {
                            ((IProgressDialog) view.getContext()).dismissLoadingDialog();
                        }
                    }
                });
                //去拉起第三方登录
            }
        }
    }

    /**
     *拉起第三方登录
     */
    public void loginWithPlatform(View view, int verificationType) {
        LoginTracker.trackLoginStart();
        // The view's context is cast to Activity here and to LoginActivity in the callbacks, so
        // the view must belong to a LoginActivity.
        ThirdLoginManager.getInstance().login((Activity) view.getContext(), getPlatform(), new PlatformLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfoResponse response) {
                // LiveData.setValue must run on the main thread, so the platform callback has to
                // be delivered there.
                ViewModelProviders.of(((LoginActivity) view.getContext())).get(LoginViewModel.class).getLoginResult().setValue(response);
                SpUtil.setSharedPreferences("is_auto_login", true, view.getContext().getApplicationContext());
            }

            @Override
            public void onLoginFailed(UserInfoResponse response) {
                // Passing -1 as ttUid means no user data is attached to the error response.
                onLoginError(response.code, response.message,-1L);
            }

            @Override
            public void onLoginError(int errorCode, String errorMsg,long ttUid) {
                UserInfoResponse userInfoResponse = new UserInfoResponse();
                userInfoResponse.code = errorCode;
                userInfoResponse.message = errorMsg;
                // -1 is the "no user id" sentinel; any other value creates a UserInfoData carrying
                // just that ttUserId.
                if (ttUid != -1L) {
                    UserInfoData userInfoData = new UserInfoData();
                    userInfoData.ttUserId = ttUid;
                    userInfoResponse.data = userInfoData;
                }
                ViewModelProviders.of(((LoginActivity) view.getContext())).get(LoginViewModel.class).getLoginResult().setValue(userInfoResponse);
                // A failed third-party login clears the is_auto_login flag that the success path
                // sets.
                SpUtil.setSharedPreferences("is_auto_login", false, view.getContext().getApplicationContext());
            }

        },"normal", true);
    }

    /**
     * Skips the agreement checks and the view model; the result goes straight to the given
     * callback, with no loading shown, and a null activity returns silently.
     */
    public void loginWithData(UserInfoData data, FragmentActivity fragmentActivity,PlatformLoginCallback callback){
        if(fragmentActivity==null) return;
        LoginTracker.trackLoginWithData(data,1,getPlatform().getPlatformName());
        ThirdLoginManager.getInstance().login(fragmentActivity, getPlatform(),callback,"normal",false);
    }

    /**
     * 显示用户协议弹窗
     * @param activity
     */
    private void showUserProtocol(Activity activity){
        // The two entries, user agreement and privacy policy, are passed to the protocol panel
        // through the activity's intent extras "protocol_from" (1) and "protocol_info".
        ICloudService cloudService=ModuleManager.INSTANCE.getService(ICloudService.class);
        ProtocolInfo userAgreement=new ProtocolInfo();
        userAgreement.protocolTitle=ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_user_agree);
        userAgreement.protocolUrl=cloudService.userProtocolUrl();


        ProtocolInfo privacyPolicy=new ProtocolInfo();
        privacyPolicy.protocolTitle=ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_privacy_policy);
        privacyPolicy.protocolUrl=cloudService.privatePolicyUrl();

        ArrayList<ProtocolInfo> infos=new ArrayList<>();
        infos.add(userAgreement);
        infos.add(privacyPolicy);

        // The activity check comes after the list is built, so a null or finishing activity just
        // discards it without opening the panel.
        if(null ==activity || activity.isFinishing()) return;
        activity.getIntent().putExtra("protocol_from", 1);
        activity.getIntent().putExtra("protocol_info",infos);
        ModuleManager.INSTANCE.getService(IProtocolService.class).openProtocolPanel(activity,null);
    }


    /**
     * Each name is mapped to a variant, skipped when no IThirdAuthorizeService is registered for
     * that variant, and added only when its configured platform id is non-empty. Output order
     * follows the input, and repeated names give repeated entries. Example: with
     * ["facebook","vk"], both services registered, and only facebookPlatFormId set, the result is
     * [Facebook].
     */
    public static ArrayList<LoginPlatformType> getAvailablePlatforms(List<String> availablePlatformsFromSDK){
        ArrayList<LoginPlatformType> loginPlatformList=new ArrayList<>();
        String googlePlatFormId=AccountConstants.AuthConfig.googlePlatFormId;
        String linePlatFormId=AccountConstants.AuthConfig.linePlatFormId;
        String facebookPlatFormId=AccountConstants.AuthConfig.facebookPlatFormId;
        String twitterPlatFormId=AccountConstants.AuthConfig.twitterPlatFormId;
        String kakaoTalkPlatFormId=AccountConstants.AuthConfig.kakaoTalkPlatFormId;
        String vkPlatFormId=AccountConstants.AuthConfig.vkPlatFormId;
        String googlePlayPlatFormId=AccountConstants.AuthConfig.googlePlayPlatFormId;

        // A null or empty input is replaced by a new default list of seven names; the caller's
        // list is not modified.
        if(availablePlatformsFromSDK==null||availablePlatformsFromSDK.size()==0){
            availablePlatformsFromSDK=new ArrayList<>();
            availablePlatformsFromSDK.add("google");
            availablePlatformsFromSDK.add("facebook");
            availablePlatformsFromSDK.add("line");
            availablePlatformsFromSDK.add("twitter");
            availablePlatformsFromSDK.add("kakaotalk");
            availablePlatformsFromSDK.add("vk");
            availablePlatformsFromSDK.add(Platform.GooglePlay.getPlatformName());
        }
        for(int i=0;i<availablePlatformsFromSDK.size();i++){
            String platformName=availablePlatformsFromSDK.get(i);

            String variantName=LoginPlatformUtil.getThirdVariantNameByPassportPlatformName(platformName);
            IThirdAuthorizeService authorizeService=ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class,variantName);
            if(authorizeService==null){
                continue;
            }
            if("google".equals(platformName)&&!TextUtils.isEmpty(googlePlatFormId)){
                loginPlatformList.add(Gmail);
            }else if("line".equals(platformName)&&!TextUtils.isEmpty(linePlatFormId)){
                loginPlatformList.add(Line);
            }else if("facebook".equals(platformName)&&!TextUtils.isEmpty(facebookPlatFormId)){
                loginPlatformList.add(Facebook);
            }else if("twitter".equals(platformName)&&!TextUtils.isEmpty(twitterPlatFormId)){
                loginPlatformList.add(Twitter);
            }else if("kakaotalk".equals(platformName)&&!TextUtils.isEmpty(kakaoTalkPlatFormId)){
                loginPlatformList.add(Kakao);
            }else if("vk".equals(platformName)&&!TextUtils.isEmpty(vkPlatFormId)){
                loginPlatformList.add(VK);
            }else if(Platform.GooglePlay.getPlatformName().equals(platformName)&&!TextUtils.isEmpty(googlePlayPlatFormId)){
                loginPlatformList.add(GooglePlay);
            }
        }
        return loginPlatformList;
    }
    public interface LoginResultCallback{
        /**
         * 登录成功
         * @param data
         */
        void onLoginSuccess(UserInfoResponse data);

        /**
         * Default no-op, so implementers only need to handle success and error.
         */
        default void onFailed(int code, String msg,long ttUid){

        }

        void onError(int error, String token,String message);

    }

    /**
     * Adds no methods; it is a separate type for the same three callbacks.
     */
    public interface UserLoginCallback extends LoginResultCallback{
    }

    public interface StringResultCallback{
        void onSuccess(String token);
        void onFailure(String msg);
    }

}
