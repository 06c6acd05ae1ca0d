package com.bytedance.ttgame.sdk.module.account.login.ui.muticheckboxfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.DpUtils;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.internal.VisitorStatusInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.utils.LoginPanelManager;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;
import com.bytedance.ttgame.sdk.module.utils.RTLUtils;

import gsdk.impl.account.toutiao.GuestLoginGate;
import gsdk.impl.account.toutiao.HistoryAccountLoader;
import gsdk.impl.account.toutiao.HistoryAccountLogin;
import gsdk.impl.account.toutiao.ImageLoadHelper;
import gsdk.impl.account.toutiao.LoginMonitor;
import gsdk.impl.account.toutiao.LoginPlatformAdapter;
import gsdk.impl.account.toutiao.LoginPlatformType;
import gsdk.impl.account.toutiao.LoginPreferenceHelper;
import gsdk.impl.account.toutiao.LoginRepository;
import gsdk.impl.account.toutiao.LoginResultCallback;
import gsdk.impl.account.toutiao.LoginTracker;
import gsdk.impl.account.toutiao.LoginViewModel;
import gsdk.impl.account.toutiao.LoginViewModelFactory;
import gsdk.impl.account.toutiao.PlatformLoginDialog;
import gsdk.impl.account.toutiao.LoginErrorHelper;
import gsdk.impl.account.toutiao.LoginSuccessHandler;
import gsdk.impl.account.toutiao.LoginDialogHelper;
import gsdk.impl.account.toutiao.ThirdLoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 登录主界面 展示各种三方登录列表
 */
public class MutiCheckBoxLoginMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key holding the boolean that onCreate reads into needShowBack.
     */
    public static String needShowBackKey = "is_need_shou_back";
    /**
     * Static, so it is shared by every instance. onCreate overwrites it only with a non-empty
     * "source" argument, and onViewCreated sends it with the page-show event and then resets it to
     * "", so a later show without the argument does not resend the old value.
     */
    public static String source = "";
    private static final String TAG = "LoginMainFragment";
    /**
     * Built in onCreate over authTypes. The agreement observer reads its pending flag and selected
     * position, then resets both.
     */
    private LoginPlatformAdapter loginAdapter;
    /**
     * Set by checkExistingAccount to the bound account carried in a -1007 response.
     */
    private UserInfoData boundUserInfo;
    private LoginViewModel loginViewModel;
    private LoginRepository loginRepository;
    /**
     * The history entry whose userId matched the bound account. The failure callback reads its
     * userType to choose which platform dialog to show.
     */
    private UserInfoData matchedUserInfo;
    private ViewModelProvider.Factory viewModelFactory;
    /**
     * Platform types in adapter order. The agreement observer indexes this list with the adapter's
     * selected position, so the two must stay aligned.
     */
    private List<LoginPlatformType> authTypes;

    private Boolean enabled = false;
    /**
     * Holds the accounts from HistoryAccountLoader. Entries are checked with instanceof before use.
     */
    private List<Object> cachedUsers = new ArrayList<>();
    /**
     * Set when quick game is tapped before both agreements are saved. The agreement observer then
     * calls startLogin again, and it clears the flag on every change, whether the value is true or
     * false.
     */
    private boolean pendingProtocolCheck;
    private Button fastGameButton;
    private RecyclerView loginRecyclerView;
    private ImageView closeButton, backButton;
    private ImageView logoView;
    private boolean needShowBack;

    private int stateOne = 1;
    private int stateTwo = 2;
    private int stateThree = 3;
    private int stateFour = 4;


    /**
     * Moves the cloud-ordered names to the front of AuthConfig.sort and keeps the other names
     * after them in their old order. Example: sort [a,b,c,d] with login_list mapping to [c,a]
     * gives cloudOrder [c,a]; at i=0, c is removed and put at 0, giving [c,a,b,d]; at i=1, a is
     * removed and put at 1, which leaves [c,a,b,d].
     */
    private void sortLoginPlatforms() {
        // Unchecked cast of the cloud value. A null result leaves cloudOrder empty, so the loop
        // below changes nothing.
        List<Integer> loginList = (List<Integer>) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("login_list");
        List<String> cloudOrder = new ArrayList<>();
        List<String> sortList = AccountConstants.AuthConfig.sort;
        // Only user types whose platform name already appears in sort are copied, so the cloud
        // list can reorder platforms but never add new ones.
        if (loginList != null && sortList != null && sortList.size() > 0) {
            for (Integer userType : loginList) {
                if (sortList.contains(LoginPlatformUtil.getPlatformNameByUserType(userType))) {
                    cloudOrder.add(LoginPlatformUtil.getPlatformNameByUserType(userType));
                }
            }
        }

        // sort is the same list object as AuthConfig.sort, so the remove/add below reorders
        // it in place. The later assignment stores the same reference back.
        List<String> sort = AccountConstants.AuthConfig.sort;
        if (sort != null && !sort.isEmpty()) {
            for (int i = 0; i < cloudOrder.size(); i++) {
                if (sort.contains(cloudOrder.get(i))) {
                    // Gets the list's own element equal to the cloud name, which is then removed
                    // and put back at position i.
                    String name = sort.get(sort.indexOf(cloudOrder.get(i)));
                    sort.remove(name);
                    // Every earlier entry of cloudOrder is already at indexes 0..i-1. Removing the item
                    // and reinserting it at i therefore never disturbs the ones already placed.
                    sort.add(i, name);
                }
            }
            AccountConstants.AuthConfig.sort = sort;
        }
    }

    /**
     * Runs before the view exists: it reorders the shared sort list, builds authTypes from it, and
     * creates the adapter. The visitor flag defaults to true when no ISecureService is registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            needShowBack = getArguments().getBoolean(needShowBackKey, false);
            if (!TextUtils.isEmpty(getArguments().getString("source"))) {
                source = getArguments().getString("source");
            }
        }
        // Has to run before buildAuthList, which reads AuthConfig.sort to decide which platforms
        // to show and in what order.
        sortLoginPlatforms();
        authTypes = buildAuthList();
        boolean visitorCheck = true;
        ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
        if (service != null) {
            visitorCheck = service.canShowVisitor();
        }
        loginAdapter = new LoginPlatformAdapter(getActivity(), authTypes, visitorCheck);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_main_muti_check_box, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //存储进入多个入口的key值
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setSourceToActivation("home");
        //快速游戏按钮
        fastGameButton = view.findViewById(R.id.btn_fast_game);
        //返回按钮
        backButton = view.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        // The back button appears only when the argument asks for it. The mirrored RTL icon is
        // used only when the app context and its resources are both available; otherwise the
        // layout's default icon stays.
        if (needShowBack) {
            backButton.setVisibility(View.VISIBLE);
            if (RTLUtils.getInstance().isRTLLanguage(Locale.getDefault().getLanguage()) && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources() != null) {
                //RTL 语言使用镜像返回图标
                backButton.setImageDrawable(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getDrawable(R.drawable.icon_back_rtl));
            }
        } else {
            backButton.setVisibility(View.GONE);
        }
        //logo
        logoView = view.findViewById(R.id.img_logo);
        // Loads the cloud "logo_url" into the logo view and passes R.drawable.logo to the helper.
        ImageLoadHelper.loadImage(getActivity(), logoView, (String) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("logo_url"), R.drawable.logo);
        //退出按钮
        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        boolean canBeClosed = LoginPanelManager.isCanBeClosed();
        // INVISIBLE rather than GONE keeps the button's space in the layout when the panel cannot
        // be closed.
        closeButton.setVisibility(canBeClosed ? View.VISIBLE : View.INVISIBLE);
        fastGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin(v);
            }
        });
        loginRecyclerView = view.findViewById(R.id.rv_login);
        loginRecyclerView.setHasFixedSize(true);
        // Uses the adapter built in onCreate, which the fragment lifecycle runs before this
        // method.
        loginRecyclerView.setAdapter(loginAdapter);
        loginRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        //是否显示游客登录
        updateVisitorLayout(ModuleManager.INSTANCE.getService(ISecureService.class) == null || ModuleManager.INSTANCE.getService(ISecureService.class).canShowVisitor());
        //使能
        observeLoginEnabled();
        // A new repository each time the view is created; handleLoginResult saves the logged-in
        // user through it.
        loginRepository = new LoginRepository();
        viewModelFactory = new LoginViewModelFactory(loginRepository);
        //登录结果回调
        // Observed once per fragment, so a view made again on return neither adds an observer nor
        // replays the last result.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel.class);
        if (!loginViewModel.getUserInfoResult().hasObservers()) {
            loginViewModel.getUserInfoResult().observe(this, result -> {
                handleLoginResult(result);
            });
        }
        // Loads the history accounts asynchronously. Success replaces cachedUsers and failure
        // empties it, so checkExistingAccount sees either the latest list or nothing.
        HistoryAccountLoader.INSTANCE.loadAccounts(new ICallback() {
            @Override
            public void onFailed(Object listResponse) {
                clearCachedUsers((List<UserInfoData>) listResponse);
            }

            @Override
            public void onSuccess(Object listResponse) {
                updateCachedUsers((List<UserInfoData>) listResponse);
            }

            private void updateCachedUsers(List<UserInfoData> users) {
                // Clearing first makes a reload replace the previous contents instead of adding to
                // them.
                cachedUsers.clear();
                if (users != null && !users.isEmpty()) {
                    cachedUsers.addAll(users);
                }
            }

            private void clearCachedUsers(List<UserInfoData> users) {
                cachedUsers.clear();
            }
        });
        LoginTracker.trackPageShow(0, "home", source);
        // Reset after tracking so the next page show reports no source unless a new argument sets
        // one.
        source = "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Handles results from the fragment-scoped getUserInfoResult and does nothing once the
     * fragment is detached. Errors and successes are forwarded to the activity-scoped
     * getLoginResult. A response that arrives but is not successful goes to handleLoginError,
     * which may start the bound-account flow. Any other status is ignored.
     */
    private void handleLoginResult(Resource<UserInfoResponse> resource) {
        long start = System.currentTimeMillis();
        if (getContext() == null || getActivity() == null) {
            return;
        }
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case ERROR:
                if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
                // A failed login turns auto-login off before the error is built, tracked and
                // reported.
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                // Builds a UserInfoResponse from the throwable and request URL, so the error path
                // publishes the same type as a normal result.
                UserInfoResponse userInfoResponse = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).getNetworkError().createUserInfoResponse(resource.throwable, resource.requestUrl);
                GSDKError gsdkError = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).convertError(userInfoResponse);
                LoginTracker.trackLoginFail(gsdkError, "normal");
                LoginTracker.trackRequestError(gsdkError, userInfoResponse.throwable, userInfoResponse.requestUrl);
                LoginMonitor.reportError(gsdkError.getExtraErrorCode(), gsdkError.getExtraErrorMessage(), "login_error");

                // Published on the activity's view model, not this fragment's, so observers scoped
                // to the activity receive it.
                ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(userInfoResponse);
                break;
            case SUCCESS:
                UserInfoResponse response = resource.data;
                // Only a response whose isSuccess() is true takes the login-success path; anything
                // else, including a null response, goes to the else branch.
                if (response != null && response.isSuccess()) {
                    long end = System.currentTimeMillis();
                    if (getActivity() == null) return;
                    UserInfoData userInfo = response.data;
                    if (userInfo != null) {
                        // Records this login's way as 1 and copies the multi-bind status into
                        // shared AuthConfig before the user is saved and the success handlers run.
                        userInfo.loginWay = 1;
                        AccountConstants.AuthConfig.multiBindStatus = userInfo.multiBindStatus;
                    }
                    loginRepository.saveUserInfo(userInfo);
                    LoginSuccessHandler.onLoginSuccess(userInfo);
                    SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    LoginTracker.trackLoginSuccess();
                    // Reports -1 as the user id when the response had no user data. The duration
                    // is measured from the start of this method.
                    LoginMonitor.reportLoginSuccess(userInfo != null ? userInfo.userId : -1L, end - start);
                    ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(resource.data);
                } else {
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    GSDKError error = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).convertError(resource.data);
                    LoginTracker.trackLoginFail(error, "normal");
                    LoginTracker.trackLoginErrorLog(error, resource.logId);
                    // handleLoginError decides whether this failure is published here or handled
                    // by the bound-account lookup.
                    handleLoginError(resource.data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to the activity-scoped agreement flag. When it turns true, it either replays a
     * quick-game tap that was waiting for agreement, or logs in with the platform the user had
     * selected in the adapter. It does nothing if the fragment has no activity.
     */
    private void observeLoginEnabled() {
        if (getActivity() == null) {
            return;
        }
        ViewModelProviders.of(getActivity()).get(LoginViewModel.class)
                .getAgreeProtocol().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean enabled) {
                        handleLoginEnabled(enabled);
                    }

                    private void handleLoginEnabled(Boolean enabled) {
                        if (enabled) {
                            if (pendingProtocolCheck) {
                                startLogin(getView());
                            } else {
                                // A platform login runs only when the adapter marked one as
                                // pending and kept a valid selection; -1 means no selection.
                                if (loginAdapter != null && loginAdapter.isLoginPending() && loginAdapter.getSelectedPosition() != -1) {
                                    authTypes.get(loginAdapter.getSelectedPosition()).login(getView(), getActivity(), loginAdapter.getItemCount(), true, "home");
                                }
                            }
                        }
                        // These resets run whatever the value is, so a refusal also cancels any
                        // login that was waiting for agreement.
                        pendingProtocolCheck = false;
                        loginAdapter.setLoginPending(false);
                        //每次同意之后,清空默认选中
                        loginAdapter.setSelectedPosition(-1);
                    }
                });
    }

    /**
     * Observes the visitor-status request with the fragment as lifecycle owner. Nothing is
     * observed if the view model returns null.
     */
    private void observeVisitorStatus(Activity activity) {
        LiveData<Resource<VisitorStatusResponse>> status = loginViewModel.fetchVisitorStatus();
        if (status != null) {
            status.observe(this, new Observer<Resource<VisitorStatusResponse>>() {
                @Override
                public void onChanged(Resource<VisitorStatusResponse> resourceStatus) {
                    dispatchVisitorStatus(resourceStatus);
                }

                private void dispatchVisitorStatus(Resource<VisitorStatusResponse> resourceStatus) {
                    handleVisitorStatus(resourceStatus);
                }
            });
        }
    }

    /**
     * Quick-game entry point. It records "home" and the platform name for user type 1, then checks
     * both agreement flags that LoginPreferenceHelper stored as strings.
     */
    private void startLogin(View view) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(LoginPlatformUtil.getPlatformNameByUserType(1));
        LoginTracker.trackLoginClick(false, "home", 1);
        String cb_agree_protocol = LoginPreferenceHelper.getString("Login", "key_cb_agree_protocol", "false");
        String cb_agree_age_gate = LoginPreferenceHelper.getString("Login", "key_cb_agree_age_gate", "false");

        // parseBoolean is true only for the text "true", ignoring case, so a missing value, which
        // defaults to "false", counts as not agreed.
        boolean isAgreeProtocol = Boolean.parseBoolean(cb_agree_protocol);
        boolean isAgreeAgeGate = Boolean.parseBoolean(cb_agree_age_gate);
        if (isAgreeProtocol && isAgreeAgeGate) {
            // The loading dialog shown here stays up through the gate and the visitor-status
            // request.
            if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                ((IProgressDialog) getActivity()).showLoading();
            }

            GuestLoginGate.request(new GuestLoginGate.Listener() {
                @Override
                public void onAllowed() {
                    // Agreement only starts observing the visitor status. The loading dialog shown
                    // above is dismissed by the status handler or by onDenied.
                    observeVisitorStatus(getActivity());
                }

                @Override
                public void onDenied() {
                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                }
            });
        } else {
            // Set before navigating, so that when the compliance screen reports agreement, the
            // observer in observeLoginEnabled calls startLogin again.
            pendingProtocolCheck = true;
            //协议合规面板未点选，跳转至该界面
            navigateToCompliance(view);
        }
    }

    /**
     * Shows at most four entries. Up to four names are shown as they are; with more, the first
     * three are shown and a More entry is added. Example: six names become three platforms plus
     * More. The subList is a view of the shared sort list, not a copy.
     */
    private List<LoginPlatformType> buildAuthList() {
        List<String> authList = AccountConstants.AuthConfig.sort;
        List<LoginPlatformType> platforms;
        if (authList == null || authList.size() <= 0) {
            platforms = LoginPlatformType.getAvailablePlatforms(AccountConstants.AuthConfig.sort);
            return platforms;
        }
        if (authList.size() <= 4) {
            platforms = LoginPlatformType.getAvailablePlatforms(authList);
            return platforms;
        }
        List<String> shownNames = authList.subList(0, 3);
        platforms = LoginPlatformType.getAvailablePlatforms(shownNames);
        platforms.add(LoginPlatformType.More);
        return platforms;
    }

    /**
     * Opens the compliance screen with source "home" and the current time under "from_login". If
     * navigation throws, for example because the view has no NavController, the error is printed
     * and pendingProtocolCheck stays set.
     */
    private void navigateToCompliance(View view) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("source", "home");
            long currentTime = System.currentTimeMillis();
            bundle.putLong("from_login", currentTime);
            Navigation.findNavController(view)
                    .navigate(R.id.action_login_main_to_compliance_muti_check_box, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code -1007 goes to the stored-account lookup and is not published here. Any other code is
     * reported and then published to the activity only while it is alive and not finishing.
     */
    private void handleLoginError(UserInfoResponse userInfoResponse) {
        if (userInfoResponse == null) {
            return;
        }
        if (userInfoResponse.code != -1007) {
            if (userInfoResponse != null) {
                LoginMonitor.reportError(userInfoResponse.code, userInfoResponse.message, "login_error");
            }
        } else {
            checkExistingAccount(userInfoResponse);
        }
        if (userInfoResponse.code != -1007
                && getActivity() != null && !getActivity().isFinishing()
        ) {
            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(userInfoResponse);
        }
    }

    /**
     * Looks for the bound userId among the cached users from HistoryAccountLoader. On the first
     * match it logs that stored account in and stops. With no match, or an empty cache (for
     * example before loadAccounts has called back), it logs in through the bound account's platform.
     */
    private void checkExistingAccount(UserInfoResponse userInfoResponse) {
        UserInfoData data = userInfoResponse.data;
        if (data == null) {
            return;
        }
        boundUserInfo = data;
        if (cachedUsers != null && cachedUsers.size() > 0) {
            for (Object item : cachedUsers) {
                // Matches on userId alone, and only UserInfoData entries take part; the first
                // match wins.
                if (item instanceof UserInfoData && ((UserInfoData) item).userId == data.userId) {
                    //找到匹配的账号信息
                    matchedUserInfo = (UserInfoData) item;
                    HistoryAccountLogin.INSTANCE.loginByUserId(matchedUserInfo.userId, new ICallback() {
                        @Override
                        public void onFailed(Object failInfo) {
                            handleLinkFailure((UserInfoResponse) failInfo);
                        }

                        @Override
                        public void onSuccess(Object successInfo) {
                            handleLinkSuccess((UserInfoResponse) successInfo);
                        }

                        private void handleLinkSuccess(UserInfoResponse successInfo) {
                            if (getActivity() == null) return;
                            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(successInfo);
                        }

                        private void handleLinkFailure(UserInfoResponse failInfo) {
                            if (getActivity() == null) return;
                            GSDKError error = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).convertError(failInfo);
                            if (LoginErrorHelper.needPlatformPrompt(error.getExtraErrorCode())) {
                                // The platform prompt uses the matched history account's userType
                                // and is shown only when the helper marks the error code as
                                // needing one.
                                PlatformLoginDialog.show(getActivity(), matchedUserInfo.userType);
                            }
                            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(failInfo);
                        }
                    });
                    // Stops here so a matched account never also falls through to the platform
                    // login below.
                    return;
                }
            }
            // No stored account matched, so the login goes through the bound account's platform,
            // and the -1007 response is reported under "auth_login".
            loginWithPlatform(data);
            if (userInfoResponse != null) {
                LoginMonitor.reportError(userInfoResponse.code, userInfoResponse.message, "auth_login");
            }
        } else {
            loginWithPlatform(data);
            if (userInfoResponse != null) {
                LoginMonitor.reportError(userInfoResponse.code, userInfoResponse.message, "auth_login");
            }
        }
    }

    /**
     * Logs in through the platform chosen from the bound account's userType, with login type
     * "normal". The host must be a LoginActivity, because the context is cast to Activity and then
     * to LoginActivity; results are dropped once the fragment is detached.
     */
    private void loginWithPlatform(UserInfoData userInfoData) {
        LoginTracker.trackAuthStart();
        String loginType = "normal";
        ThirdLoginManager.getInstance().login((Activity) getContext(),
                LoginPlatformUtil.getPlatformByUserType(userInfoData.userType),
                new LoginResultCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse userInfoResponse) {
                        if (getContext() == null) {
                            return;
                        }
                        ViewModelProviders.of((LoginActivity) getContext()).get(LoginViewModel.class).getLoginResult()
                                .setValue(userInfoResponse);
                        // A platform success turns auto-login on; the failure callback below turns
                        // it off. Both publish the response to the activity's view model.
                        SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }

                    @Override
                    public void onFailed(UserInfoResponse userInfoResponse) {
                        if (getContext() == null) {
                            return;
                        }
                        ViewModelProviders.of((LoginActivity) getContext()).get(LoginViewModel.class).getLoginResult()
                                .setValue(userInfoResponse);
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }
                }, loginType, false);
    }

    /**
     * Back goes up the navigation graph and close ends the panel; both are tracked even if the
     * step before them fails or is skipped.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            try {
                // A navigation failure is printed and swallowed, so the back event is still
                // tracked.
                Navigation.findNavController(v).navigateUp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoginTracker.trackPanelAction("back", "home");
        } else if (id == R.id.img_close) {
            /**
             * 当前处于登录面板，并且支持主动关闭，执行关闭流程
             */
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Publishes a response that has only code -102801 set, so the activity's result
                // observer receives the close.
                UserInfoResponse response = new UserInfoResponse();
                response.code = -102801;
                ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(response);
            }
            LoginTracker.trackPanelAction("quit", "home");
        }
    }

    /**
     * Returns the same text as getString(id), copied through a StringBuffer.
     */
    private String getStringById(int id) {
        String str = getString(id);
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        return sb.toString();
    }

    /**
     * With visitors hidden, it removes the quick-game button and adds 30dp of top padding to the
     * list, converted to pixels with the app context. Otherwise the inflated layout stays as it
     * is.
     */
    private void updateVisitorLayout(boolean canVisitorVisible) {
        if (!canVisitorVisible) {
            loginRecyclerView.setPadding(0, DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 30.0F), 0, 0);
            fastGameButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the visitor-status result of a quick-game login. Errors and non-zero codes dismiss
     * the loading dialog, turn auto-login off and show a message. A bound visitor is turned into a
     * -1007 error for handleLoginError, and an unbound one gets the visitor login dialog.
     */
    private void handleVisitorStatus(Resource<VisitorStatusResponse> resourceVisitorStatus) {
        if (resourceVisitorStatus == null) {
            return;
        }
        switch (resourceVisitorStatus.status) {
            case ERROR:
                if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
                // A message that CertDateInvalidUtlis recognizes builds the certificate-date
                // toast; any other error shows the network error instead.
                if (resourceVisitorStatus != null &&
                        CertDateInvalidUtlis.isCertDateInvalid(resourceVisitorStatus.message)) {
                    GAccountToast.newBuilder(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources()
                            .getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    LoginErrorHelper.showNetworkError(getActivity());
                }
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                break;
            case SUCCESS:
                VisitorStatusResponse response = resourceVisitorStatus.data;
                if (response != null && response.code == 0) {
                    VisitorStatusInfo statusInfo = response.data;
                    if (statusInfo != null) {
                        // Example: bindUserId "123" with bindType 5 gives a -1007 response whose
                        // data has userId 123 and userType 5, and checkExistingAccount then looks
                        // for 123 in cachedUsers. Long.parseLong throws if bindUserId is not a
                        // decimal number.
                        if (statusInfo.bindStatus) {
                            SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            UserInfoResponse userInfoResponse = new UserInfoResponse();
                            userInfoResponse.code = -1007;
                            userInfoResponse.message = response.message;
                            UserInfoData userInfoData = new UserInfoData();
                            userInfoData.userId = Long.parseLong(statusInfo.bindUserId);
                            userInfoData.userType = statusInfo.bindType;
                            userInfoResponse.data = userInfoData;
                            handleLoginError(userInfoResponse);
                        } else {
                            // Shows the visitor login dialog and passes it this fragment's view
                            // model.
                            LoginDialogHelper.showVisitorLogin(getActivity(), loginViewModel);
                        }
                    } else if (getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                } else {
                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    // The server's message is toasted only when present, and the code and message
                    // are reported with an empty tag.
                    if (response != null && !TextUtils.isEmpty(response.message)) {
                        GAccountToast.newBuilder(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), response.message);
                    }
                    if (response != null) {
                        LoginMonitor.reportError(response.code, response.message, "");
                    }
                }
                break;
            default:
                break;
        }
    }
}
