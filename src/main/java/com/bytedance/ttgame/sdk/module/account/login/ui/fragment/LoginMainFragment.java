/*
 * Drives the home login panel. It orders the login platforms by cloud configuration, shows the
 * agreement checkbox and a linked agreement text, and runs the guest ("fast game") login. A guest
 * tap needs the agreement checked; otherwise it opens the protocol dialog and is replayed once the
 * activity-scoped agree flag turns true. Guest login asks for the visitor status. An unbound guest
 * gets the visitor dialog, while a guest bound to another account becomes a -1007 error and is
 * logged in again through a saved history account or a third-party platform. Login outcomes are
 * posted to the activity-scoped view model's login result rather than handled here.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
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
import com.bytedance.ttgame.module.account.api.LoginLogger;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.internal.VisitorStatusInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.utils.LoginPanelManager;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.ui.HyperlinkClickableSpan;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;
import com.bytedance.ttgame.sdk.module.utils.RTLUtils;

import gsdk.impl.account.toutiao.LoginPlatformType;
import gsdk.impl.account.toutiao.GuestLoginGate;
import gsdk.impl.account.toutiao.LoginSuccessHandler;
import gsdk.impl.account.toutiao.LoginResultCallback;
import gsdk.impl.account.toutiao.LoginRepository;
import gsdk.impl.account.toutiao.LoginPlatformAdapter;
import gsdk.impl.account.toutiao.LoginErrorHelper;
import gsdk.impl.account.toutiao.LoginDialogHelper;
import gsdk.impl.account.toutiao.PlatformLoginDialog;
import gsdk.impl.account.toutiao.LoginViewModel;
import gsdk.impl.account.toutiao.LoginViewModelFactory;
import gsdk.impl.account.toutiao.LoginPreferenceHelper;
import gsdk.impl.account.toutiao.LoginTracker;
import gsdk.impl.account.toutiao.ImageLoadHelper;
import gsdk.impl.account.toutiao.LoginMonitor;
import gsdk.impl.account.toutiao.ThirdLoginManager;
import gsdk.impl.account.toutiao.HistoryAccountLoader;
import gsdk.impl.account.toutiao.HistoryAccountLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 管理登录页面逻辑
 */
public class LoginMainFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "gsdk_account_login_main_fragment";
    private TextView protocolContentView;
    /**
     * Argument key read in onCreate; when true the back arrow is shown, otherwise it is removed
     * from the layout.
     */
    public static String SHOW_BACK_KEY = "is_need_shou_back";
    private boolean needShowBack;
    /**
     * Static, so the texts built in onCreate are shared by every instance and are read later by
     * the layout listener in setupProtocolText; contentText must contain both link labels for the
     * spans to be placed.
     */
    private static String contentText;
    private static String userAgreeText;
    private static String privacyPolicyText;

    private RecyclerView loginRecyclerView;

    private ImageView backImage, closeImage;
    private ImageView logoImage;
    private Button fastGameButton;

    private CheckBox agreeCheckBox;

    /**
     * Saved accounts filled in onViewCreated; handleAuthLogin scans it for an entry whose userId
     * matches a bound guest. It is empty until the loader answers and is cleared on failure.
     */
    private List<Object> userInfoList = new ArrayList<>();
    private UserInfoData userInfo;
    /**
     * Kept in a field so the history-login failure callback can read the matched account's
     * userType.
     */
    private UserInfoData matchedUserInfo;

    private ViewModelProvider.Factory viewModelFactory;
    private LoginViewModel loginViewModel;
    private LoginRepository loginRepository;

    /**
     * Set when a guest tap is blocked by the unchecked agreement; the agree observer replays the
     * guest tap when agreement arrives, and clears the flag on every change.
     */
    private boolean agreeRequired;

    private int TYPE_ONE = 1;
    private int TYPE_TWO = 2;
    private int TYPE_THREE = 3;
    private int TYPE_FOUR = 4;

    private LoginPlatformAdapter loginAdapter;
    private List<LoginPlatformType> loginPlatforms;

    private OnBackPressedCallback backPressedCallback;
    /**
     * Static entry source for page-show tracking. It is set from the "source" argument only when
     * that is non-empty, and it is reset to empty right after the page-show event, so each value
     * is reported once.
     */
    public static String sourceFrom = "";

    /**
     * Reads arguments, builds the static content text, orders and loads the platforms, creates the
     * adapter and registers the back handler, all before the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            needShowBack = getArguments().getBoolean(SHOW_BACK_KEY, false);
            // An empty or missing source leaves any earlier value in place.
            if (!TextUtils.isEmpty(getArguments().getString("source"))) {
                sourceFrom = getArguments().getString("source");
            }
        }

        userAgreeText = getResString(R.string.gsdk_account_user_agree);
        privacyPolicyText = getResString(R.string.gsdk_account_privacy_policy);
        // The age variant of the content is used only when the age-gate service exists and asks
        // for age confirmation; the age limit is then formatted into the full content string.
        boolean ageGateAgreeToggle = false;
        if (ModuleManager.INSTANCE.getService(IAgeGateService.class) != null) {
            ageGateAgreeToggle = ModuleManager.INSTANCE.getService(IAgeGateService.class).getShouldShowAgeConfirmInfo();
        }
        if (ageGateAgreeToggle) {
            int age = ModuleManager.INSTANCE.getService(IAgeGateService.class).getAgeLimitWithDefaultStrategy();
            contentText = getContext().getResources().getString(R.string.gsdk_account_full_content, String.valueOf(age));
        } else {
            contentText = getContext().getResources().getString(R.string.gsdk_account_full_content_without_age);
        }
        contentText += "\u200b";
        // Must run before loadLoginPlatforms, which reads the reordered sort list.
        sortLoginPlatforms();
        loginPlatforms = loadLoginPlatforms();

        // Visitor login defaults to allowed when no secure service is registered.
        boolean canVisitorLogin = true;

        ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
        if (service != null) {
            canVisitorLogin = service.canShowVisitor();
        }

        // Created once per fragment instance, so the adapter and its pending selection outlive a
        // recreated view.
        loginAdapter = new LoginPlatformAdapter(getActivity(), loginPlatforms, canVisitorLogin);

        // Registered with this fragment as owner, so it is active only while the fragment is at
        // least started. If LoginActivity does not consume the press, the nav graph moves up one
        // destination. Without a usable LoginActivity host, this press does nothing and the
        // callback disables itself, so later presses go to the next handler.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                LoginLogger.d(TAG, "handleOnBackPressed");
                if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof LoginActivity) {
                    LoginActivity activity = (LoginActivity) getActivity();
                    if (!activity.handleBackPressed()) {
                        LoginTracker.trackPanelAction("android_system_back", "home");
                        try {
                            // Lookup throws when the nav host view has no controller; the failure
                            // is logged and the press is swallowed.
                            NavController navController = Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment));
                            navController.navigateUp();
                        } catch (Exception e) {
                            LoginLogger.e(TAG, e);
                        }
                    }
                } else {
                    backPressedCallback.setEnabled(false);
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_main, container, false);
    }

    /**
     * Binds views and listeners, applies the visitor setting, links the agreement text, starts
     * observing the agree flag and this page's login result, and loads saved accounts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the home panel as the activation source before anything on it is tapped.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setSourceToActivation("home");
        if (ModuleManager.INSTANCE.getService(IAgeGateService.class) != null) {
            LoginTracker.trackAgeGateShow(false, true, String.valueOf(ModuleManager.INSTANCE.getService(IAgeGateService.class).getWindowTypeWithDefaultStrategy()));
        }
        protocolContentView = view.findViewById(R.id.tv_content_protocol);
        agreeCheckBox = view.findViewById(R.id.cb_agree_protocol);
        // Every change of the checkbox, including the programmatic setChecked calls in onResume
        // and the agree observer, is saved as the string "true" or "false", which loadAgreeStatus
        // reads back.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                LoginPreferenceHelper.putString("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
            }
        });
        fastGameButton = view.findViewById(R.id.btn_fast_game);
        backImage = view.findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        if (needShowBack) {
            backImage.setVisibility(View.VISIBLE);
            // In right-to-left languages the back arrow is swapped for a mirrored drawable,
            // provided the app context and its resources exist.
            if (RTLUtils.getInstance().isRTLLanguage(Locale.getDefault().getLanguage())) {
                if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources() != null) {
                    backImage.setImageDrawable(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getDrawable(R.drawable.icon_back_rtl));
                }
            }
        } else {
            backImage.setVisibility(View.GONE);
        }
        logoImage = view.findViewById(R.id.img_logo);
        // The logo URL comes from cloud config; R.drawable.logo is passed as the fallback image.
        ImageLoadHelper.loadImage(getActivity(), logoImage, (String) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("logo_url"), R.drawable.logo);
        closeImage = view.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the close icon's space in the layout when closing is
        // not allowed.
        closeImage.setVisibility(LoginPanelManager.isCanBeClosed() ? View.VISIBLE : View.INVISIBLE);

        fastGameButton.setOnClickListener(v -> onFastGameClick(v));

        // Posted to the parent because the checkbox hit rect is only valid after layout.
        setCheckBoxTouchArea(agreeCheckBox);

        loginRecyclerView = view.findViewById(R.id.rv_login);
        loginRecyclerView.setHasFixedSize(true);
        loginRecyclerView.setAdapter(loginAdapter);
        // Platforms are laid out in one horizontal row.
        loginRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Same visitor check as in onCreate; the adapter received its own copy, and this one
        // decides whether the fast-game button stays.
        boolean canVisitorLogin = true;
        ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
        if (service != null) {
            canVisitorLogin = service.canShowVisitor();
        }
        updateLoginLayout(canVisitorLogin);

        setupProtocolText();

        observeAgreeState();

        // The repository backs the factory-built view model and is also used by handleLoginResult
        // to save the logged-in user.
        loginRepository = new LoginRepository();
        viewModelFactory = new LoginViewModelFactory(loginRepository);
        // This view model is scoped to the fragment and carries only this page's request; outcomes
        // are forwarded to the activity scope. It is observed once per fragment, so a view made
        // again on return neither adds an observer nor replays the last result.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel.class);
        if (!loginViewModel.getUserInfoResult().hasObservers()) {
            loginViewModel.getUserInfoResult().observe(this, resource -> handleLoginResult(resource));
        }

        // Fills userInfoList with saved accounts. The list is read only when a guest turns out to
        // be bound, so an answer not yet received simply means no history match.
        HistoryAccountLoader.INSTANCE.loadAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> data) {
                userInfoList.clear();
                if (data != null && !data.isEmpty()) {
                    userInfoList.addAll(data);
                }
            }

            @Override
            public void onFailed(List<UserInfoData> error) {
                userInfoList.clear();
            }
        });

        // The current source is reported, then cleared so a later show without a source argument
        // reports an empty one.
        LoginTracker.trackPageShow(0, "home", sourceFrom);
        sourceFrom = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the checkbox from saved preferences each time the page returns, which also
        // rewrites the same value through the change listener.
        agreeCheckBox.setChecked(loadAgreeStatus());

    }

    /**
     * Handles this page's own login request. Results arriving without a context or activity are
     * dropped. A successful response marks the user with loginWay 1, saves it, turns auto-login
     * on, reports it and forwards it to the activity-scoped login result. A server-side failure
     * turns auto-login off and goes through handleLoginError. A network error is wrapped into a
     * response and forwarded. LOADING is ignored.
     */
    private void handleLoginResult(Resource<UserInfoResponse> resource) {
        // Start of the duration passed to reportLoginSuccess.
        long startTimestamp = System.currentTimeMillis();
        if (getContext() != null && getActivity() != null && resource != null) {
            switch (resource.status) {
                case SUCCESS:
                    UserInfoResponse response = resource.data;
                    if (response != null && response.isSuccess()) {
                        // login success!
                        long endTimestamp = System.currentTimeMillis();
                        if (getActivity() == null) {
                            return;
                        }
                        final UserInfoData userInfo = response.data;
                        if (userInfo != null) {
                            userInfo.loginWay = 1;
                            AccountConstants.AuthConfig.multiBindStatus = userInfo.multiBindStatus;
                        }
                        loginRepository.saveUserInfo(userInfo);
                        LoginSuccessHandler.onLoginSuccess(userInfo);
                        SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        LoginTracker.trackLoginSuccess();
                        // A null user is reported with userId -1.
                        LoginMonitor.reportLoginSuccess((null != userInfo) ? userInfo.userId : -1L, endTimestamp - startTimestamp);
                        ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(resource.data);
                    } else {
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        GSDKError error = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).convertError(resource.data);
                        LoginTracker.trackLoginFail(error, "normal");
                        LoginTracker.trackLoginErrorLog(error, resource.logId);
                        handleLoginError(resource.data);
                    }
                    break;
                case LOADING:
                    break;
                case ERROR:
                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    // Wraps the throwable and request URL into an error response so the same
                    // converter and trackers as for server errors apply.
                    UserInfoResponse errorResponse = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).getNetworkError().createUserInfoResponse(resource.throwable, resource.requestUrl);
                    GSDKError networkError = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).convertError(errorResponse);
                    LoginTracker.trackLoginFail(networkError, "normal");
                    LoginTracker.trackRequestError(networkError, errorResponse.throwable, errorResponse.requestUrl);
                    LoginMonitor.reportError(networkError.getExtraErrorCode(), networkError.getExtraErrorMessage(), "login_error");
                    ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(errorResponse);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listens on the activity-scoped agree flag with the view lifecycle as owner, so the observer
     * goes away with the view and a recreated view registers a fresh one. Without an activity
     * nothing is observed.
     */
    private void observeAgreeState() {

        if (getActivity() == null) {
            return;
        }

        LoginViewModel viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);

        viewModel.getAgreeProtocol().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean agree) {
                // observe agree boolean
                agreeCheckBox.setChecked(agree);
                if (agree) {
                    if (ModuleManager.INSTANCE.getService(IAgeGateService.class) != null) {
                        LoginTracker.trackAgeGateAgree(true, true, String.valueOf(ModuleManager.INSTANCE.getService(IAgeGateService.class).getWindowTypeWithDefaultStrategy()));
                    }
                    // A blocked guest tap is replayed first; otherwise a platform tap that the
                    // adapter held back, with a valid selected position, is carried out now with
                    // the same view and "home" source.
                    if (agreeRequired) {
                        onFastGameClick(getView());
                    } else {
                        if (loginAdapter != null && loginAdapter.isLoginPending() && loginAdapter.getSelectedPosition() != -1) {
                            LoginPlatformType platform = loginPlatforms.get(loginAdapter.getSelectedPosition());
                            platform.login(getView(), getActivity(), loginAdapter.getItemCount(), false, "home");
                        }
                    }
                }
                // Pending state is cleared on every change, so a false value drops both the
                // blocked guest tap and the held platform login.
                agreeRequired = false;
                loginAdapter.setLoginPending(false);
                loginAdapter.setSelectedPosition(-1);
            }
        });
    }


    /**
     * Returns the saved checkbox state, where "null" is the default meaning nothing was saved.
     * Example: nothing saved with the age-gate service present gives that service's default
     * checkbox state; nothing saved without it gives Boolean.valueOf("null"), which is false; a
     * saved "true" gives true.
     */
    private boolean loadAgreeStatus() {
        String isAgree = LoginPreferenceHelper.getString("Login", "key_cb_agree_protocol", "null");
        if ("null".equals(isAgree) && ModuleManager.INSTANCE.getService(IAgeGateService.class) != null) {
            return ModuleManager.INSTANCE.getService(IAgeGateService.class).getCheckboxDefaultStatus();
        }
        return Boolean.valueOf(isAgree);
    }

    /**
     * Requests the visitor status and hands each update to handleVisitorStatus; the fragment is
     * the owner, so updates stop once the fragment is destroyed.
     */
    private void observeVisitorStatus(View view) {
        LiveData<Resource<VisitorStatusResponse>> statusData = loginViewModel.fetchVisitorStatus();
        if (statusData != null) {
            statusData.observe(this, new Observer<Resource<VisitorStatusResponse>>() {
                @Override
                public void onChanged(Resource<VisitorStatusResponse> statusResponseResource) {
                    handleVisitorStatus(statusResponseResource);
                }
            });
        }
    }

    /**
     * Guest login entry, reached from the button and from the agree observer. The login type and
     * the way for user type 1 are recorded and the click tracked before the checkbox is checked,
     * so they are set even when the tap is blocked.
     */
    private void onFastGameClick(View view) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(LoginPlatformUtil.getPlatformNameByUserType(1));
        LoginTracker.trackLoginClick(false, "home", 1);

        // With the agreement checked, a loading indicator is shown and the guest gate decides:
        // allowed leads to the visitor-status request, denied only hides the loading.
        if (agreeCheckBox.isChecked()) {
            if (null != getActivity() && getActivity() instanceof IProgressDialog) {
                ((IProgressDialog) getActivity()).showLoading();
            }
            if (ModuleManager.INSTANCE.getService(IAgeGateService.class) != null) {
                LoginTracker.trackAgeGateAgree(true, true, String.valueOf(ModuleManager.INSTANCE.getService(IAgeGateService.class).getWindowTypeWithDefaultStrategy()));
            }
            GuestLoginGate.request(new GuestLoginGate.Listener() {
                @Override
                public void onAllowed() {
                    observeVisitorStatus(view);
                }

                @Override
                public void onDenied() {
                    if (null != getActivity() && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                }
            });
        } else {
            // Unchecked: the tap is remembered for replay, then the user agreement and privacy
            // policy are shown in that order, with quotes stripped from their titles and URLs
            // taken from cloud config.
            agreeRequired = true;
            ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
            ProtocolInfo userAgreementInfo = new ProtocolInfo();
            userAgreementInfo.protocolTitle = userAgreeText.replace("\"", "");
            userAgreementInfo.protocolUrl = cloudService.userProtocolUrl();

            ProtocolInfo privacyInfo = new ProtocolInfo();
            privacyInfo.protocolTitle = privacyPolicyText.replace("\"", "");
            privacyInfo.protocolUrl = cloudService.privatePolicyUrl();
            ArrayList<ProtocolInfo> protocolList = new ArrayList<>();
            protocolList.add(userAgreementInfo);
            protocolList.add(privacyInfo);
            LoginDialogHelper.showProtocolDialog(getActivity(), protocolList, 1);
        }
    }

    /**
     * Only a view whose parent is a View gets the enlarged area, since the parent owns the
     * TouchDelegate.
     */
    private static void setCheckBoxTouchArea(final View view) {
        if (view.getParent() instanceof View) {
            final View parent = (View) view.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    expandTouchArea(view, parent);
                }
            });
        }
    }

    /**
     * Grows the hit rect by 100 raw pixels on each side, not dp. Example: a checkbox at
     * (10,10)-(50,50) gets (-90,-90)-(150,150) in parent coordinates, and touches there are
     * forwarded to it. A parent holds one delegate, so this replaces any earlier one.
     */
    private static void expandTouchArea(View view, View parent) {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        bounds.top -= 100;
        bounds.bottom += 100;
        bounds.left -= 100;
        bounds.right += 100;
        parent.setTouchDelegate(new TouchDelegate(bounds, view));
    }

    /**
     * 加载用户账号登录的平台
     */
    private List<LoginPlatformType> loadLoginPlatforms() {
        // Reads the platforms in the order left by sortLoginPlatforms.
        List<LoginPlatformType> platforms = LoginPlatformType.getAvailablePlatforms(AccountConstants.AuthConfig.sort);
        // More than four platforms are cut to the first three plus a More entry, so the row holds
        // at most four items. Example: six platforms give items 0, 1, 2 and More; exactly four are
        // kept as they are.
        if (platforms != null && platforms.size() > 4) {
            platforms = platforms.subList(0, 3);
            platforms.add(LoginPlatformType.More);
        }
        return platforms;
    }

    /**
     * Shows the plain content text, then after the first layout rewraps it by hand and places
     * clickable spans over the user agreement and privacy policy labels.
     */
    private void setupProtocolText() {
        protocolContentView.setText(contentText);
        // LinkMovementMethod lets the clickable spans receive taps; the transparent highlight
        // color hides the tap highlight.
        protocolContentView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolContentView.setHighlightColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(android.R.color.transparent));
        protocolContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Removed before any work so the rewrap runs once; the setText at the end
                    // triggers another layout.
                    protocolContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    String source = contentText;
                    StringBuilder target = new StringBuilder();
                    Paint paint = protocolContentView.getPaint();
                    // Usable line width in pixels without padding, known only after layout, which
                    // is why this runs in a global layout listener.
                    float tvWidth = protocolContentView.getWidth() - protocolContentView.getPaddingLeft() - protocolContentView.getPaddingRight();
                    // i is the index in source where the current output line starts. The four
                    // offsets start at the labels' positions in the original text and are shifted
                    // to match target as spaces are dropped and newlines added. A label missing
                    // from the text leaves its start at -1, setSpan then throws, and the catch
                    // below logs it, leaving the text unlinked.
                    int i = 0, userAgreeS = contentText.indexOf(userAgreeText), userAgreeE = contentText.indexOf(userAgreeText) + userAgreeText.length(), privacyPolicyS = contentText.indexOf(privacyPolicyText), privacyPolicyE = contentText.indexOf(privacyPolicyText) + privacyPolicyText.length();
                    int lineCount = protocolContentView.getLineCount();
                    // Text that fits on one line needs no breaks and keeps its original offsets.
                    if (lineCount > 1) {
                        for (int n = 0; n < source.length(); n++) {
                            char charAt = source.charAt(n);
                            // A space at the start of a line is dropped and the line start moves
                            // past it; each offset after it moves back by one because target is
                            // one character shorter from there.
                            if (i == n && charAt == ' ') {
                                i++;
                                if (n < userAgreeS) {
                                    userAgreeS--;
                                }
                                if (n < userAgreeE) {
                                    userAgreeE--;
                                }
                                if (n < privacyPolicyS) {
                                    privacyPolicyS--;
                                }
                                if (n < privacyPolicyE) {
                                    privacyPolicyE--;
                                }
                                continue;
                            }
                            // Width of the current line from i through n, measured on the source
                            // characters.
                            float measureWidth = paint.measureText(String.valueOf(source.substring(i, n + 1)));
                            if (measureWidth <= tvWidth) {
                                target.append(charAt);
                            } else {
                                // Overflow: a newline goes before character n, n becomes the new
                                // line start, and n-- makes the loop read that character again,
                                // where a leading space is dropped. Offsets at or after n move
                                // forward by one. Example: a label at 12 with overflow at n = 10
                                // on a space becomes 13 after the newline, then back to 12 when
                                // the space is dropped.
                                i = n;
                                target.append("\n");
                                if (n - 1 < userAgreeS) {
                                    userAgreeS++;
                                }
                                if (n - 1 < userAgreeE) {
                                    userAgreeE++;
                                }
                                if (n - 1 < privacyPolicyS) {
                                    privacyPolicyS++;
                                }
                                if (n - 1 < privacyPolicyE) {
                                    privacyPolicyE++;
                                }
                                n--;
                            }
                        }
                    } else {
                        target.append(contentText);
                    }
                    // Both links cover the adjusted offsets with inclusive ends and use the same
                    // color resource.
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(target);
                    ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
                    spannable.setSpan(new HyperlinkClickableSpan(view -> this.openUserAgreement(view),
                            getResources().getColor(R.color.gsdk_base_color_999999)), userAgreeS, userAgreeE, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new HyperlinkClickableSpan(view -> this.openPrivacyPolicy(view),
                            getResources().getColor(R.color.gsdk_base_color_999999)), privacyPolicyS, privacyPolicyE, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    protocolContentView.setText(spannable);
                } catch (Exception e) {
                    LoginLogger.e(TAG, e.toString());
                }
            }

            //跳转用户协议
            private void openUserAgreement(View v) {
                // The user agreement link opens the protocol dialog with no list and mode 0,
                // unlike the two-item list with mode 1 sent from onFastGameClick.
                LoginDialogHelper.showProtocolDialog(getActivity(), null, 0);
            }

            //跳转隐私协议
            private void openPrivacyPolicy(View v) {
                // The privacy link opens the protocol service's privacy panel instead of the
                // dialog.
                ModuleManager.INSTANCE.getService(IProtocolService.class).openPrivacyPanel(getActivity(), null);
            }
        });
    }

    /**
     * 处理登录过程中产生的错误
     */
    private void handleLoginError(UserInfoResponse response) {
        // Routes a failed login response. Code -1007, which handleVisitorStatus also builds for a
        // guest bound to another account, goes to handleAuthLogin, which posts its own result
        // later. Any other code is reported, then posted to the activity-scoped login result while
        // the activity is running. Example: -1007 posts nothing here; -1 is reported and posted.
        if (null == response) {
            return;
        }
        if (response.code != -1007) {
            if (response != null) {
                LoginMonitor.reportError(response.code, response.message, "login_error");
            }
        } else {
            handleAuthLogin(response);
        }
        if (response.code != -1007 && getActivity() != null && !getActivity().isFinishing()) {
            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(response);
        }
    }

    /**
     * 处理绑定过账号的情况
     */
    private void handleAuthLogin(UserInfoResponse response) {
        // Logs in the account a guest is bound to: a saved history account with the same userId is
        // preferred, otherwise the third-party login for its userType starts. A response without
        // user data does nothing.
        UserInfoData userInfo = response.data;

        if (userInfo == null) {
            return;
        }

        this.userInfo = userInfo;

        // Only the first matching history entry is used, and the method returns right after
        // starting its login.
        if (userInfoList != null && userInfoList.size() > 0) {
            for (Object data : userInfoList) {
                if (data instanceof UserInfoData) {
                    UserInfoData info = (UserInfoData) data;

                    if (info.userId == userInfo.userId) {
                        matchedUserInfo = info;

                        // History login results go straight to the activity-scoped login result,
                        // skipped once the fragment has no activity.
                        HistoryAccountLogin.INSTANCE.loginByUserId(matchedUserInfo.userId, new ICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                if (getActivity() == null) return;
                                ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue((UserInfoResponse) data);
                            }

                            @Override
                            public void onFailed(Object error) {
                                if (getActivity() == null) return;
                                UserInfoResponse errorResponse = (UserInfoResponse) error;
                                // For error codes the helper flags, a dialog offering the
                                // account's own platform is shown before the error is posted.
                                if (LoginErrorHelper.needPlatformPrompt(ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).convertError(errorResponse).getExtraErrorCode())) {
                                    PlatformLoginDialog.show(getActivity(), matchedUserInfo.userType);
                                }
                                ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(errorResponse);
                            }
                        });
                        return;
                    }
                }
            }
            // No history match: the platform login starts and the auth error is reported, the same
            // as when there are no saved accounts.
            startPlatformLogin(userInfo);
            if (response != null) {
                LoginMonitor.reportError(response.code, response.message, "auth_login");
            }
        } else {
            startPlatformLogin(userInfo);
            if (response != null) {
                LoginMonitor.reportError(response.code, response.message, "auth_login");
            }
        }

    }

    /**
     * 调起第三方登录方式
     */
    private void startPlatformLogin(UserInfoData data) {
        // User type 17 starts no login; a built -105999 error with a fixed message is posted
        // instead.
        if (17 == data.userType) {
            UserInfoResponse errorUserInfoResponse = new UserInfoResponse();
            errorUserInfoResponse.code = -105999;
            errorUserInfoResponse.message = "The function has not been implemented yet, please wait a moment...";
            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(errorUserInfoResponse);
            return;
        }
        LoginTracker.trackAuthStart();
        // The context is cast to Activity here and to LoginActivity in the callbacks, so the
        // fragment must be hosted by LoginActivity. Each result is posted to the activity-scoped
        // login result, and auto-login is turned on for success and off for failure.
        ThirdLoginManager.getInstance().login((Activity) getContext(), LoginPlatformUtil.getPlatformByUserType(data.userType),
                new LoginResultCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        if (getContext() == null) return;
                        ViewModelProviders.of((LoginActivity) getContext()).get(LoginViewModel.class).getLoginResult().setValue(response);
                        SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }

                    @Override
                    public void onFailed(UserInfoResponse response) {
                        if (getContext() == null) return;
                        ViewModelProviders.of((LoginActivity) getContext()).get(LoginViewModel.class).getLoginResult().setValue(response);
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }
                }, "normal", false
        );
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            try {
                // Moves one step up the nav graph; a view without a controller throws, which is
                // printed and ignored, and the click is tracked either way.
                NavController navController = Navigation.findNavController(view);
                navController.navigateUp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoginTracker.trackPanelAction("back", "home");
        } else if (id == R.id.img_close) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Close posts a result with code -102801 and no data to the activity-scoped login
                // result, skipped when the activity is gone or finishing.
                UserInfoResponse response = new UserInfoResponse();
                response.code = -102801;
                ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginResult().setValue(response);
            }
            LoginTracker.trackPanelAction("quit", "home");
        }
    }

    /**
     * Returns the resource string unchanged, copied through a StringBuffer.
     */
    private String getResString(int res) {
        StringBuffer sb = new StringBuffer();
        sb.append(getString(res));
        return sb.toString();
    }

    /**
     * 更新登录layout，若游客登录关闭，则对布局进行调整
     */
    private void updateLoginLayout(boolean canVisitorLogin) {
        // With visitor login off, the fast-game button is removed and 30 dp of top padding is
        // added to the platform row.
        if (!canVisitorLogin) {
            loginRecyclerView.setPadding(0, DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 30.0F), 0, 0);
            fastGameButton.setVisibility(View.GONE);
        }
    }

    /**
     * Acts on the visitor-status answer after an allowed guest tap; LOADING and a null resource
     * are ignored.
     */
    private void handleVisitorStatus(Resource<VisitorStatusResponse> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case LOADING:
                break;

            case SUCCESS:
                VisitorStatusResponse data = resource.data;

                // Missing data or a non-zero code ends the guest attempt: loading is hidden,
                // auto-login is turned off, the server message is toasted when present and the
                // code is reported.
                if (data == null || data.code != 0) {
                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    if (null != data && !TextUtils.isEmpty(data.message)) {
                        GAccountToast.newBuilder(getActivity(), data.message);
                    }
                    if (data != null) {
                        LoginMonitor.reportError(data.code, data.message, "");
                    }
                    break;
                }

                VisitorStatusInfo statusInfo = data.data;

                if (statusInfo != null) {
                    // A guest already bound to another account becomes a -1007 response carrying
                    // the bound userId, parsed from a decimal string, and the bound type, so
                    // handleLoginError hands it to handleAuthLogin.
                    if (statusInfo.bindStatus) {
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        UserInfoResponse resp = new UserInfoResponse();
                        resp.code = -1007;
                        resp.message = data.message;
                        UserInfoData userInfoData = new UserInfoData();
                        userInfoData.userId = Long.parseLong(statusInfo.bindUserId);
                        userInfoData.userType = statusInfo.bindType;
                        resp.data = userInfoData;
                        handleLoginError(resp);
                        break;
                    } else {
                        // An unbound guest gets the visitor-login dialog, which receives this
                        // page's view model.
                        LoginDialogHelper.showVisitorLogin(getActivity(), loginViewModel);
                        break;
                    }
                } else if (getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
                break;

            case ERROR:
                if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
                // A certificate-date failure, judged from the error message, gets its own toast;
                // any other error shows the network error. Both turn auto-login off.
                if (resource != null && CertDateInvalidUtlis.isCertDateInvalid(resource.message)) {
                    GAccountToast.newBuilder(getActivity(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    LoginErrorHelper.showNetworkError(getActivity());
                }
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                break;

            default:
                break;
        }
    }


    /**
     * 根据配置中心配置的登录方式，进行排序
     */
    private void sortLoginPlatforms() {
        // login_list holds user type numbers, each mapped to a platform name before comparing.
        List<Integer> loginList = (List<Integer>) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("login_list");
        List<String> cloudOrder = new ArrayList<>();
        List<String> sortList = AccountConstants.AuthConfig.sort;
        if (loginList != null && sortList != null && sortList.size() > 0) {
            for (Integer userType : loginList) {
                if (sortList.contains(LoginPlatformUtil.getPlatformNameByUserType(userType))) {
                    cloudOrder.add(LoginPlatformUtil.getPlatformNameByUserType(userType));
                }
            }
        }
        // A missing or empty sort list is left unchanged.
        if (sortList != null && !sortList.isEmpty()) {
            for (int i = 0; i < cloudOrder.size(); i++) {
                String item = cloudOrder.get(i);
                if (sortList.contains(item)) {
                    sortList.add(i, sortList.remove(sortList.indexOf(item)));
                }
            }
            AccountConstants.AuthConfig.sort = sortList;
        }
    }
}
