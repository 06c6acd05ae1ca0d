/*
 * Runs account bind, forced rebind and unbind for the first account in the local history list,
 * either through a navigation graph or, when the launch intent sets "is_without_ui", straight from
 * intent extras with no screens. Each flow makes one or more asynchronous steps (third-party
 * login, mobile or email code check, passport ticket check) and then a request on
 * AccountViewModel. The result lands on one of three LiveData channels: bindResult, rebindResult
 * or defaultResult. The observers registered in onCreate turn those results into saved user info
 * and a LoginStatusEvent on EventBus, and most of their branches finish the activity.
 * currentUserInfo is shared state across these steps: the history observer sets it, and successful
 * bind, rebind and unbind results replace it.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.sdk.account.api.call.ApiCallResult;
import com.bytedance.sdk.account.api.callback.AccountApiCallback;
import com.bytedance.sdk.account.api.response.PassportCheckResponse;
import com.bytedance.sdk.account.impl.AccountRequestDispatcher;
import com.bytedance.sdk.account.utils.AccountUiUtils;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;
import com.bytedance.ttgame.module.account.api.LoginLogger;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.ConnectInfoDataNew;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.EmailCheckCodeResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;

import gsdk.impl.account.toutiao.AccountLoginManager;
import gsdk.impl.account.toutiao.EmailCodeHelper;
import gsdk.impl.account.toutiao.ErrorCodeMapper;
import gsdk.impl.account.toutiao.EmptyResponseFactory;
import gsdk.impl.account.toutiao.LoginResultCallback;
import gsdk.impl.account.toutiao.LoginTracker;
import gsdk.impl.account.toutiao.MobileCodeHelper;
import gsdk.impl.account.toutiao.AccountReporter;
import gsdk.impl.account.toutiao.AccountViewModel;
import gsdk.impl.account.toutiao.NavArgKeys;
import gsdk.impl.account.toutiao.UserCacheWriter;
import gsdk.impl.account.toutiao.UserInfoRepairHelper;
import gsdk.impl.account.toutiao.UserInfoStore;
import gsdk.impl.account.toutiao.UserSessionManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagementActivity extends I18nBaseActivity {

    private static final String logTag = "gsdk_account_management_activity";
    private static final String successValue = "success";
    /**
     * Checked only in isOnlyDefaultConnect, where an account with this userType counts as having a
     * non-default connection even if every connect entry has user_type 1.
     */
    private static final int USER_TYPE_SPECIAL = 99;

    /**
     * One activity-scoped instance. Every later
     * ViewModelProviders.of(this).get(AccountViewModel.class) call returns this same object, so
     * results posted there reach the observers registered in onCreate.
     */
    private AccountViewModel viewModel;
    private OnBackPressedCallback backPressedCallback;

    /**
     * Set from the first history entry before any flow starts. Later replaced by the returned data
     * after a successful bind, force rebind or unbind. Read by restoreTtUserId and by the unbind
     * merge, which dereferences it.
     */
    public UserInfoData currentUserInfo = null;
    private static UserInfoData sCachedUserInfo;
    private static UserInfoData sPendingUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        // Makes the activity window fullscreen before any navigation graph or flow is started.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Paired with release() in onDestroy and with the onActivityResult forwarding below.
        // Third-party logins started from bindAccount depend on this setup.
        AccountLoginManager.getInstance().init(getApplicationContext());

        // The history list is observed rather than read once. LiveData only delivers while the
        // activity is at least STARTED, so handleAccountList runs after onCreate has assigned
        // viewModel and registered the result observers it posts to.
        LiveData<List<UserInfoData>> historyAccounts = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().getHistoryAccount();
        historyAccounts.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfoData) {
                handleAccountList(userInfoData);
            }

            public void handleAccountList(List<UserInfoData> userInfoData) {
                if (userInfoData != null && !userInfoData.isEmpty()) {
                    // Only the first entry of the list is used as the account to manage.
                    UserInfoData userInfo = userInfoData.get(0);
                    currentUserInfo = userInfo;
                    // Detaching after the first non-empty list keeps later database writes (for
                    // example from UserCacheWriter) from starting the flow a second time.
                    historyAccounts.removeObserver(this);

                    // An account that is not userType 1, is not bound and has only user_type 1
                    // connections takes the cannot-bind path. For example, userType 2 with isBound
                    // false and connect_infos_new [{user_type 1}] ends here. An empty connect list
                    // also ends here.
                    if (userInfo.userType != 1 &&
                            !userInfo.isBound &&
                            isOnlyDefaultConnect(userInfo)) {
                        if (isWithoutUi()) {
                            UserInfoResponse response = new UserInfoResponse();
                            // In without-UI mode -1005 is not one of the codes handleBindResponse
                            // passes through, so it reaches the caller as
                            // ServerErrorCodeMapping.convertServerErrorCode(-1005).
                            response.code = -1005;
                            response.message = getString(R.string.gsdk_account_account_cannot_bind);

                            // 传递绑定结果，处理错误信息
                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class)
                                    .bindResult()
                                    .setValue(response);
                        } else {
                            // With multiBindStatus on, the user still gets the management screens.
                            // Otherwise a toast is shown and the activity closes without posting
                            // any LoginStatusEvent.
                            if (AccountConstants.AuthConfig.multiBindStatus) {
                                navigateToBindGraph(userInfo);
                            } else {
                                AccountUiUtils.showToast(getApplicationContext(), getString(R.string.gsdk_account_account_cannot_bind));
                                finish();
                            }
                        }
                        // Stops the routing below, so a cannot-bind account never reaches bind,
                        // rebind or unbind.
                        return;
                    }
                    // Process flags are checked in the fixed order bind, rebind, unbind.
                    // postUserInfoResponse uses the same order, so errors go to the channel of the
                    // flow that was requested.
                    if (isWithoutUi()) {
                        if (getIntent().getBooleanExtra("is_in_bind_process", false)) {
                            // Without the "without_ui_type" extra the bind type falls back to 1.
                            int bindType = getIntent().getIntExtra("without_ui_type", 1);
                            bindAccount(userInfo, bindType);
                        } else if (getIntent().getBooleanExtra("is_in_rebind_process", false)) {

                            // Missing extras default to -1. forceRebindWithoutUi treats only flag
                            // 0 as a cancel, so a flag of -1 still sends the force-bind request.
                            int type = getIntent().getIntExtra("without_ui_force_rebind_type", -1);
                            int flag = getIntent().getIntExtra("without_ui_force_rebind", -1);
                            String password = getIntent().getStringExtra("password");
                            forceRebindWithoutUi(userInfo, type, flag, password);

                        } else {
                            // A missing unbind type stays -1. unbindWithoutUi returns at once for
                            // -1, so no result is posted and the activity stays open.
                            int type = getIntent().getIntExtra("without_ui_unbind_type", -1);
                            String expandValue = "";
                            // The JSON in "expand_value" is read only for types 2 and 17. These
                            // are the types unbindWithoutUi sends to verifyPassportTicket and
                            // verifyEmailCode, which parse it for their codes.
                            if (type == 2
                                    || type == 17) {
                                expandValue = getIntent().getStringExtra("expand_value");
                            }
                            unbindWithoutUi(userInfo, type, expandValue);
                        }
                    } else {
                        navigateToBindGraph(userInfo);
                    }

                } else {
                    if (isWithoutUi()) {
                        // -109800 is routed by postUserInfoResponse to the requested flow's
                        // channel. Both the bind and rebind observers pass this code through
                        // unchanged instead of mapping it.
                        postUserInfoResponse(-109800, "user not login");
                    } else {
                        finish();
                    }
                }
            }

        });

        viewModel = ViewModelProviders
                .of(this)
                .get(AccountViewModel.class);

        viewModel.bindResult().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {
                handleBindResponse(userInfoResponse);
            }

            public void handleBindResponse(UserInfoResponse response) {
                // The loading dialog is dismissed before the null check, so even an empty post
                // clears it.
                dismissLoadingDialog();
                if (response == null) {
                    return;
                }
                // Success needs both code 0 and data. A code-0 response without data falls into
                // the error branch below.
                if (response.code == 0 && response.data != null) {
                    UserInfoData userInfoData = response.data;
                    // Custom app-log headers are refreshed before the new user info is saved and
                    // broadcast.
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                    UserInfoStore.getInstance().saveTtUserInfo(UserInfoStore.getInstance().toTtUserInfo(userInfoData));
                    TTUserInfoResult userInfoResult = new TTUserInfoResult();
                    userInfoResult.data = UserInfoStore.getInstance().getTtUserInfo();
                    userInfoResult.gsdkError = new GSDKError(response.code, response.message);
                    // The status type is 7 in without-UI mode and 3 otherwise (see
                    // getLoginStatusType).
                    LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, getLoginStatusType());
                    EventBus.getDefault().post(loginStatusEvent);

                    finish();
                } else {
                    if (isWithoutUi()) {
                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        int errorCode;
                        String errorMsg = "";
                        // Maps the public error code. -103001, -109800 and -105020..-105022 pass
                        // through, and -1014 becomes -101006. -100001 takes the converted value of
                        // the raw server errorCode and overwrites response.code with that raw
                        // code. For example, code -100001 with errorCode E gives the converted E
                        // as the public code and E as the extra code. Any other code goes through
                        // ServerErrorCodeMapping.
                        if (response.code == -103001) {
                            errorCode = -103001;
                        } else if (response.code == -100001) {
                            errorCode = ServerErrorCodeMapping.convertServerErrorCode(response.errorCode);
                            errorMsg = "code=" + response.detailErrorCode + ",messsage=" + response.detailErrorMsg;
                            response.code = response.errorCode;
                        } else if (response.code == -109800 || response.code == -105020 || response.code == -105021 || response.code == -105022) {
                            errorCode = response.code;
                        } else if (response.code == -1014) {
                            errorCode = -101006;
                        } else {
                            errorCode = ServerErrorCodeMapping.convertServerErrorCode(response.code);
                        }
                        // errorMsg is non-empty only in the -100001 case, where it carries the
                        // detail code and message.
                        ttUserInfoResult.gsdkError = new GSDKError(errorCode, response.message, response.code, response.message, errorMsg);
                        ttUserInfoResult.data = new TTUserInfo();
                        // Even on failure the conflicting user id is copied when the server sent
                        // data, so the caller can see which account holds the binding.
                        if (response.data != null) {
                            ttUserInfoResult.data.setConflictUserId(response.data.conflictUserId);
                        }
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, getLoginStatusType());
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    } else {
                        // With UI, a failure only passes the message to GAccountToast and leaves
                        // the activity open so the user can retry.
                        GAccountToast.newBuilder(AccountManagementActivity.this, response.message);
                    }
                }
            }
        });

        // Collects unbind results from observeUnbindResult, verifyPassportTicket, verifyEmailCode
        // and reportBindFailure. Status type 10 is used in both UI modes.
        viewModel.defaultResult().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {
                handleDefaultResponse(userInfoResponse);
            }

            public void handleDefaultResponse(UserInfoResponse userInfoResponse) {
                if (userInfoResponse == null) {
                    return;
                }
                if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
                    UserInfoData userInfoData = userInfoResponse.data;
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                    UserInfoStore.getInstance().saveTtUserInfo(UserInfoStore.getInstance().toTtUserInfo(userInfoData));
                    TTUserInfoResult userInfoResult = new TTUserInfoResult();
                    userInfoResult.data = UserInfoStore.getInstance().getTtUserInfo();
                    userInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                    LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, 10);
                    EventBus.getDefault().post(loginStatusEvent);

                    finish();
                } else {
                    // With UI, a failed unbind does nothing here and the activity stays open.
                    if (isWithoutUi()) {
                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        // For server failures observeUnbindResult has already moved the original
                        // code into errorCode and the converted one into code, so both reach the
                        // GSDKError.
                        ttUserInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message, userInfoResponse.errorCode, userInfoResponse.errorMsg);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 10);
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    }
                }
            }
        });
        // Collects force-rebind results with status type 11, including the cancel path of
        // forceRebindWithoutUi, which posts code 0.
        viewModel.rebindResult().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {
                handleRebindResponse(userInfoResponse);
            }

            public void handleRebindResponse(UserInfoResponse userInfoResponse) {
                if (userInfoResponse == null) {
                    return;
                }
                if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
                    UserInfoData userInfoData = userInfoResponse.data;
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                    UserInfoStore.getInstance().saveTtUserInfo(UserInfoStore.getInstance().toTtUserInfo(userInfoData));
                    TTUserInfoResult userInfoResult = new TTUserInfoResult();
                    userInfoResult.data = UserInfoStore.getInstance().getTtUserInfo();
                    userInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                    LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, 11);
                    EventBus.getDefault().post(loginStatusEvent);

                    finish();
                } else {
                    if (isWithoutUi()) {
                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        int code;
                        // Only -103001 and -109800 keep their codes here. Unlike the bind
                        // observer, -1014 and the -10502x codes go through ServerErrorCodeMapping.
                        if (userInfoResponse.code == -103001) {
                            code = -103001;
                        } else if (userInfoResponse.code == -109800) {
                            code = userInfoResponse.code;
                        } else {
                            code = ServerErrorCodeMapping.convertServerErrorCode(userInfoResponse.code);
                        }
                        ttUserInfoResult.gsdkError = new GSDKError(code, userInfoResponse.message, userInfoResponse.code, userInfoResponse.message);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 11);
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    }
                }
            }
        });

        // The callback is enabled from the start, so every back press goes to handleBackNavigation
        // instead of the default back behaviour.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                LoginLogger.d(logTag, "handleOnBackPressed");
                handleBackNavigation();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    /**
     * Builds the error response and puts it on the channel of the requested flow. When no process
     * flag is set it goes to defaultResult, the unbind channel.
     */
    private void postUserInfoResponse(int code, String message) {
        UserInfoResponse response = UserInfoResponse.newUserInfoResponse(code, message);
        if (getIntent().getBooleanExtra("is_in_bind_process", false)) {
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .bindResult()
                    .setValue(response);
        } else if (getIntent().getBooleanExtra("is_in_rebind_process", false)) {
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .rebindResult()
                    .setValue(response);
        } else {
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .defaultResult()
                    .setValue(response);
        }
    }

    /**
     * 进入账号管理导航页
     */
    private void navigateToBindGraph(UserInfoData userInfo) {

        // The account is handed to the graph as a start argument, so the start destination
        // receives it when the graph is set.
        Bundle bundle = new Bundle();
        bundle.putSerializable(NavArgKeys.USER_INFO_KEY, userInfo);  //传过来的服务端登录数据

        // If the layout has no host fragment with this id, nothing is navigated and the activity
        // simply stays on its empty layout.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.account_nav_host_fragment);
        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();
            NavInflater inflater = navController.getNavInflater();
            // The graph is inflated and given its start destination in code so the arguments
            // bundle can be attached through setGraph.
            NavGraph graph = inflater.inflate(R.navigation.nav_bind_graph);
            graph.setStartDestination(R.id.account_management);
            navController.setGraph(graph, bundle);
        }
    }

    /**
     * Read from the intent on every call, so every branch sees the launch-time value.
     */
    private boolean isWithoutUi() {
        return getIntent().getBooleanExtra("is_without_ui", false);
    }


    /**
     * The second argument is the target bind platform type and goes out as "bind_type".
     * "user_type" is the current account's own type. startTime is kept for the duration reported
     * by observeBindResponse.
     */
    public void bindAccount(UserInfoData userInfoData, int userType) {
        if (userInfoData == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // flag is 1 when the account is already bound, otherwise 0.
        params.put("flag", userInfoData.isBound ? 1 : 0);
        params.put("bind_type", userType);
        params.put("user_type", userInfoData.userType);
        params.put("user_id", userInfoData.userId);
        params.put("token", userInfoData.token);

        long startTime = System.currentTimeMillis();
        // For type 5 the bind start is tracked here and the "google" authorize service is asked to
        // log out before the new login. The userType != 5 check further down skips tracking the
        // start a second time.
        if (userType == 5) {
            LoginTracker.trackBindStart(userInfoData, 0, LoginPlatformUtil.getPlatformNameByUserType(userType));
            IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
            if (authorizeService != null) {
                HashMap<String, Object> authParam = new HashMap<>();
                authParam.put("operation_type", "logout");
                authorizeService.sendAuth(null, authParam, null);
            }
        }
        // Email binding needs both email and code from the intent. The password is optional and is
        // only added to params after the code login succeeds.
        if (userType == 17) {
            String email = getIntent().getStringExtra("email");
            String password = getIntent().getStringExtra("email_password");
            String code = getIntent().getStringExtra("code");
            // If both are empty, the code message overwrites the email one. So email "" and code
            // "" yield -105063 with the empty-verification-code text.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
                LoginTracker.trackStep(2, true);
                String errorMsg = "";
                if (TextUtils.isEmpty(email)) {
                    errorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_empty_of_email);
                }
                if (TextUtils.isEmpty(code)) {
                    errorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_empty_of_verification_code);
                }
                TTUserInfoResult userInfoResult = new TTUserInfoResult();
                userInfoResult.gsdkError = new GSDKError(-105063, errorMsg);
                userInfoResult.data = new TTUserInfo();
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, getLoginStatusType());
                EventBus.getDefault().post(loginStatusEvent);
                finish();
                return;
            }
            LoginTracker.trackStep(2, false);
            // On success the returned TTUserInfoResult is converted by handleBindResult, and its
            // ttUserId becomes the one stored after the bind.
            EmailCodeHelper.INSTANCE.loginByEmailCode(email, code, new ICallback<TTUserInfoResult>() {
                @Override
                public void onFailed(TTUserInfoResult userInfoResult) {
                    handleEmailFailure(userInfoResult);
                }

                @Override
                public void onSuccess(TTUserInfoResult userInfoResult) {
                    handleEmailSuccess(userInfoResult);
                }

                public void handleEmailSuccess(TTUserInfoResult userInfoResult) {
                    LoginTracker.trackStepSuccess(2);
                    params.put("password", password);
                    LoginTracker.trackBindStart(userInfoData, 0, LoginPlatformUtil.getPlatformNameByUserType(userType));
                    handleBindResult(userInfoResult, userInfoData, userType, params, startTime);
                }

                public void handleEmailFailure(TTUserInfoResult userInfoResult) {
                    // The failed step is tracked with the helper's extra code, and the helper's
                    // result is posted unchanged as the LoginStatusEvent.
                    LoginTracker.trackStepFailure(userInfoResult.gsdkError.getExtraErrorCode(), userInfoResult.gsdkError.getExtraErrorMessage(), 2);
                    LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, getLoginStatusType());
                    EventBus.getDefault().post(loginStatusEvent);
                    finish();
                }
            });
        } else {
            // Mobile binding skips the third-party login. The SMS code is checked by
            // verifyMobileCode, which then continues to the same bind request.
            if (userType == 2) {
                // 绑定手机号，需要校验验证码
                LoginTracker.trackBindStart(userInfoData, 0, LoginPlatformUtil.getPlatformNameByUserType(userType));
                verifyMobileCode(userInfoData, userType, params, startTime);
                return;
            }
            // Type 5 has tracked its bind start above.
            if (userType != 5) {
                LoginTracker.trackBindStart(userInfoData, 0, LoginPlatformUtil.getPlatformNameByUserType(userType));
            }
            // 发起三方授权
            AccountLoginManager.getInstance().login(this,
                    LoginPlatformUtil.getPlatformByUserType(userType),
                    new LoginResultCallback() {
                        // The platform login result carries the ttUserId that observeBindResponse
                        // copies onto the bound account after viewModel.bind succeeds.
                        @Override
                        public void onSuccess(UserInfoResponse response) {
                            observeBindResponse(response, userInfoData, userType, params, startTime);
                        }

                        @Override
                        public void onFailed(UserInfoResponse response) {
                            // The converted error is only used for tracking. The raw login
                            // response goes to bindResult, where the observer maps its code.
                            GSDKError gsdkError = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class)
                                    .convertError(response);
                            LoginTracker.trackBindResult(false, userType, gsdkError.getExtraErrorCode(), gsdkError.getExtraErrorMessage(), 0);
                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class)
                                    .bindResult()
                                    .setValue(response);
                        }
                    }, null, false);
        }

    }

    /**
     * Unbind types 2 and 17 first obtain a ticket (passport SMS check or email code check) that is
     * added to params. Any other type unbinds directly. For type 17 the unbind start is tracked
     * only after the email code passes.
     */
    public void unbindWithoutUi(UserInfoData userInfoData, int unbindType, String expandValue) {
        if (userInfoData == null || unbindType == -1) {
            return;
        }
        LoginLogger.d(logTag, "unBindWithoutUI -> start unbind, userInfoData:%s, type:%d", userInfoData, unbindType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("unbind_type", unbindType);
        params.put("user_type", userInfoData.userType);
        params.put("token", userInfoData.token);
        // The result observer is registered before any request or verification step, so its start
        // time covers the code check as well.
        observeUnbindResult(userInfoData, unbindType);
        if (unbindType == 2) {
            LoginTracker.trackUnbindStart(userInfoData, 0, LoginPlatformUtil.getPlatformNameByUserType(unbindType));
            verifyPassportTicket(userInfoData, params, unbindType, expandValue);
        } else {
            if (unbindType == 17) {
                verifyEmailCode(userInfoData, params, unbindType, expandValue);
            } else {
                LoginTracker.trackUnbindStart(userInfoData, 0, LoginPlatformUtil.getPlatformNameByUserType(unbindType));
                viewModel.unbind(params);
            }
        }
    }

    public void forceRebindWithoutUi(UserInfoData userInfo, int type, int flag, String password) {
        if (userInfo == null) {
            return;
        }
        // Cancel path: the session is cleared and a code-0 response carrying the old account goes
        // to rebindResult. handleRebindResponse therefore takes its success branch, saves that
        // account and posts a type-11 event with code 0. Tracking still records a failed bind with
        // -1014.
        if (flag == 0) {
            // 取消强制绑定
            clearLocalSession(userInfo);
            UserInfoResponse response = new UserInfoResponse();
            response.code = 0;
            response.message = getString(R.string.gsdk_account_force_rebind_cancel_no_ui);
            response.data = userInfo;
            LoginTracker.trackBindResult(false, type, -1014, response.message, 0);
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .rebindResult()
                    .setValue(response);
        } else {
            LoginTracker.trackForceRebindStart(userInfo, 0, LoginPlatformUtil.getPlatformNameByUserType(type));
            HashMap<String, Object> params = new HashMap<>();
            // Same fields as a normal bind, plus force=1 and the intent password, which may be
            // null.
            params.put("flag", userInfo.isBound ? 1 : 0);
            params.put("bind_type", type);
            params.put("force", 1);
            params.put("user_type", userInfo.userType);
            params.put("user_id", userInfo.userId);
            params.put("token", userInfo.token);
            params.put("password", password);

            // For type 5 the existing Google session is logged out before the forced bind, as in
            // bindAccount.
            if (type == 5) {
                IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
                if (authorizeService != null) {
                    HashMap<String, Object> authParam = new HashMap<>();
                    authParam.put("operation_type", "logout");
                    authorizeService.sendAuth(null, authParam, null);
                }
            }

            long startTime = System.currentTimeMillis();

            viewModel.forceBind(params);
            viewModel.forceRebindResult().observe(this, new Observer<Resource<UserInfoResponse>>() {
                @Override
                public void onChanged(Resource<UserInfoResponse> resource) {
                    handleForceRebindResource(resource);
                }

                public void handleForceRebindResource(Resource<UserInfoResponse> resource) {
                    if (resource == null) return;
                    switch (resource.status) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            UserInfoResponse response = resource.data;
                            if (response == null) {
                                return;
                            }
                            // On success the new ttUserId is the puid of the connect entry whose
                            // user_type equals the bind type. For example, type 5 and an entry
                            // {user_type 5, puid 123} give 123. If no entry matches, the result is
                            // 0.
                            if (response.isSuccess()) {
                                long endTime = System.currentTimeMillis();
                                if (response.data != null) {
                                    response.data.ttUserId = getPuidByUserType(type, response.data);
                                    response.data.isScLogin = 0;
                                }
                                // Saved before posting to rebindResult; the rebind observer saves
                                // the same data again before broadcasting.
                                UserInfoStore.getInstance().saveTtUserInfo(UserInfoStore.getInstance().toTtUserInfo(response.data));

                                UserCacheWriter userCacheWriter = new UserCacheWriter();
                                userCacheWriter.write(response.data);

                                currentUserInfo = response.data;
                                SpUtil.setSharedPreferences("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                LoginTracker.trackBindResult(true, type, 0, "", 0);
                                ViewModelProviders.of(AccountManagementActivity.this)
                                        .get(AccountViewModel.class)
                                        .rebindResult()
                                        .setValue(response);
                                //上报
                                if (userInfo != null) {
                                    if (userInfo.userType == 1) {
                                        // The report flag is true when the account being changed
                                        // was userType 1. The duration runs from just before
                                        // forceBind to the response.
                                        AccountReporter.reportBindSuccess(userInfo.userId, LoginPlatformUtil.getPlatformNameByUserType(type), true, endTime - startTime);
                                    } else {
                                        AccountReporter.reportBindSuccess(userInfo.userId, LoginPlatformUtil.getPlatformNameByUserType(type), false, endTime - startTime);
                                    }
                                }
                                SpUtil.setSharedPreferences("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            } else {
                                // A failed forced bind logs out Google whatever the type and
                                // clears the session. The server response is posted so the rebind
                                // observer maps its code.
                                logoutGoogle();
                                clearLocalSession(userInfo);
                                LoginTracker.trackBindResult(false, type, response.code, response.message, 0);
                                ViewModelProviders.of(AccountManagementActivity.this)
                                        .get(AccountViewModel.class)
                                        .rebindResult()
                                        .setValue(response);
                                //上报
                                if (userInfo != null && response != null) {
                                    if (userInfo.userType == 1) {
                                        AccountReporter.reportFailure(response.code, response.message, "bsdk_fail", userInfo.userId, LoginPlatformUtil.getPlatformNameByUserType(type), true);
                                    } else {
                                        AccountReporter.reportFailure(response.code, response.message, "bsdk_fail", userInfo.userId, LoginPlatformUtil.getPlatformNameByUserType(type), false);
                                    }
                                }
                            }
                            break;
                        // The network error is used only for tracking. The observer receives the
                        // empty response from EmptyResponseFactory instead of the exception
                        // details.
                        case ERROR:
                            // error
                            GSDKError gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class)
                                    .getNetworkError()
                                    .createGSDKError(resource.throwable);
                            logoutGoogle();
                            clearLocalSession(userInfo);
                            LoginTracker.trackBindResult(false, type, gsdkError.getExtraErrorCode(), gsdkError.getExtraErrorMessage(), 0);
                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class)
                                    .rebindResult()
                                    .setValue(EmptyResponseFactory.createEmpty());
                            break;
                    }
                }
            });
        }
    }

    /**
     * Does nothing when no IThirdAuthorizeService is registered under "google".
     */
    private void logoutGoogle() {
        IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
        if (authorizeService != null) {
            HashMap<String, Object> authParam = new HashMap<>();
            authParam.put("operation_type", "logout");
            authorizeService.sendAuth(null, authParam, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so third-party login SDKs started through AccountLoginManager
        // can finish their flow.
        AccountLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Status type for bind-flow events: 7 without UI, 3 with UI. The rebind and unbind observers
     * use their own fixed types (11 and 10).
     */
    private int getLoginStatusType() {
        if (isWithoutUi()) {
            return 7;
        } else {
            return 3;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what init set up in onCreate.
        AccountLoginManager.getInstance().release();
    }

    /**
     * 删除本地存储的用户session
     */
    public void clearLocalSession(UserInfoData myAccountInfoBean) {
        UserSessionManager.instance.clearSession();
    }

    /**
     * 检查绑定冲突，存在冲突时返回false
     */
    public boolean hasNoBindConflict(int userType, UserInfoData userInfoData) {
        //如果没有绑定过，不存在userid冲突，所以默认返回成功即可
        if (!hasNonDefaultConnect(userInfoData)) {
            // An account with only user_type 1 connections, or none, cannot collide with another
            // user id, so it reports no conflict.
            return true;
        }
        // Reached only for a non-null account, since hasNonDefaultConnect returns false for null.
        // userType 100 counts as a conflict before any connect entry is checked.
        if (userInfoData.userType == 100) {
            return false;
        }
        if (userInfoData != null) {
            TTUserInfo ttUserInfo;
            ttUserInfo = UserInfoStore.getInstance().toTtUserInfo(userInfoData);
            // A conflict is a connect entry whose userId equals the account's ttUserId but whose
            // user_type differs from the requested type. For example, ttUserId 500 with entry
            // {userId 500, user_type 2} and requested type 5 returns false.
            if (ttUserInfo != null && !ttUserInfo.getConnect_infos().isEmpty()) {
                for (int i = 0; i < ttUserInfo.getConnect_infos().size(); i++) {
                    // userId是本地保存的旧user_id，如果该userId相同且userType不同则说冲突
                    if (ttUserInfo.getConnect_infos().get(i).userId == userInfoData.ttUserId) {
                        if (ttUserInfo.getConnect_infos().get(i).user_type != userType) {
                            return false;
                        }
                    }

                }
            } else {
                return true;
            }
            return true;
        }
        return true;

    }

    /**
     * 判断是否只绑定了default账号
     */
    private boolean isOnlyDefaultConnect(UserInfoData userInfo) {
        // A null account or an empty connect list counts as default-only. Otherwise userType 99
        // gives false, and every entry must have user_type 1 for true. For example, [{1},{1}]
        // gives true and [{1},{5}] gives false.
        if (userInfo == null || userInfo.connect_infos_new == null || userInfo.connect_infos_new.isEmpty()) {
            return true;
        }
        if (userInfo.userType == USER_TYPE_SPECIAL) {
            return false;
        }
        for (int i = 0; i < userInfo.connect_infos_new.size(); i++) {
            if (userInfo.connect_infos_new.get(i).user_type != 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否绑定过非default账号
     */
    private boolean hasNonDefaultConnect(UserInfoData userInfoData) {
        // Only user_type values other than 1 count. A null or empty list gives false, so this
        // returns the opposite of isOnlyDefaultConnect except for userType 99.
        if (userInfoData == null || userInfoData.connect_infos_new == null || userInfoData.connect_infos_new.isEmpty()) {
            return false;
        }

        for (int i = 0; i < userInfoData.connect_infos_new.size(); i++) {
            if (userInfoData.connect_infos_new.get(i).user_type != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 同一账号且ttUserId为0时，用当前账号的ttUserId补全
     */
    public void restoreTtUserId(UserInfoData userInfo) {
        // The hasNonDefaultConnect check also keeps userInfo from being dereferenced when it is
        // null. For example, userId 7 with ttUserId 0, while currentUserInfo has userId 7 and
        // ttUserId 42, becomes 42. A non-zero ttUserId is left as it is.
        if (hasNonDefaultConnect(userInfo) && currentUserInfo != null && userInfo.userId == currentUserInfo.userId && userInfo.ttUserId == 0) {
            userInfo.ttUserId = currentUserInfo.ttUserId;
        }
    }

    /**
     * 取与userType相同的connect_info的puid
     */
    public long getMatchingPuid(UserInfoData userInfoData) {
        // Returns the puid of the first connect entry whose user_type equals the account's own
        // userType. A null account, a missing list or no match gives 0.
        if (userInfoData == null || userInfoData.connect_infos_new == null || userInfoData.connect_infos_new.isEmpty()) {
            return 0L;
        }
        for (int i = 0; i < userInfoData.connect_infos_new.size(); i++) {
            if (userInfoData.connect_infos_new.get(i).user_type == userInfoData.userType) {
                return userInfoData.connect_infos_new.get(i).puid;
            }
        }

        return 0;
    }

    /**
     * 根据userType获取对应的puid
     */
    public long getPuidByUserType(int userType, UserInfoData userInfoData) {
        // The first entry with the given user_type wins. A null account, an empty list or no match
        // gives 0, which callers store as ttUserId.
        if (userInfoData == null || userInfoData.connect_infos_new == null || userInfoData.connect_infos_new.isEmpty()) {
            return 0L;
        }
        for (int i = 0; i < userInfoData.connect_infos_new.size(); i++) {
            ConnectInfoDataNew connectInfo = userInfoData.connect_infos_new.get(i);
            if (connectInfo.user_type == userType) {
                return connectInfo.puid;
            }
        }
        return 0L;
    }

    @Override
    protected String provideScreenOrientation() {
        // Without an SDK config the orientation is an empty string. Otherwise it is the configured
        // screenOrientation.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() == null) {
            return "";
        } else {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation;
        }
    }

    @Override
    protected Context changeContextLocale(Context context) {
        // Locale switching is delegated to the main internal service for this activity's base
        // context.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).changeContextLocale(context);
    }


    private void handleBindResult(TTUserInfoResult userInfoResult, UserInfoData userInfoData, int userType, HashMap<String, Object> params,
                                  long startTime) {
        // Only data is filled in. observeBindResponse reads nothing from this wrapper except
        // data.ttUserId.
        UserInfoResponse response = new UserInfoResponse();
        response.data = UserInfoStore.getInstance().toUserInfoData(userInfoResult.data);
        observeBindResponse(response, userInfoData, userType, params, startTime);
    }

    private void observeBindResponse(UserInfoResponse originResponse,
                                     UserInfoData userInfoData, int userType, HashMap<String, Object> params, long startTime) {
        // Without a view model no bind is sent and no result is posted.
        if (viewModel == null) {
            return;
        }
        // The bind request is sent before the authResult observer is added, and that observer
        // posts the final result to bindResult.
        viewModel.bind(params);
        viewModel.authResult().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                handleAuthResource(userInfoResponseResource);
            }

            public void handleAuthResource(Resource<UserInfoResponse> resource) {
                if (resource == null) return;
                switch (resource.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        UserInfoResponse response = resource.data;
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            long endTime = System.currentTimeMillis();
                            if (response.data != null) {
                                // The ttUserId from the preceding login or code check replaces the
                                // server value, which requires originResponse.data to be non-null
                                // whenever the bind returns data.
                                response.data.ttUserId = originResponse.data.ttUserId;
                                response.data.isScLogin = 0;
                            }
                            UserInfoStore.getInstance().saveTtUserInfo(UserInfoStore.getInstance().toTtUserInfo(response.data));

                            UserCacheWriter userCacheWriter = new UserCacheWriter();
                            userCacheWriter.write(response.data);

                            // The bound account becomes the current one for later restoreTtUserId
                            // or unbind merges in this activity.
                            currentUserInfo = response.data;
                            SpUtil.setSharedPreferences("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            LoginTracker.trackBindResult(true, userType, 0, "", 0);
                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class)
                                    .bindResult()
                                    .setValue(response);
                            //上报
                            if (userInfoData != null) {
                                if (userInfoData.userType == 1) {
                                    AccountReporter.reportBindSuccess(userInfoData.userId, LoginPlatformUtil.getPlatformNameByUserType(userType), true, endTime - startTime);
                                } else {
                                    AccountReporter.reportBindSuccess(userInfoData.userId, LoginPlatformUtil.getPlatformNameByUserType(userType), false, endTime - startTime);
                                }
                            }
                            SpUtil.setSharedPreferences("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        } else {
                            // For -1014 the session, Google login and tracking are left alone. The
                            // response is still posted, and in without-UI mode bindResult maps
                            // -1014 to -101006.
                            if (response.code != -1014) {
                                LoginTracker.trackBindResult(false, userType, response.code, response.message, 0);
                                clearLocalSession(userInfoData);
                                logoutGoogle();
                            }

                            // Failures reach bindResult in both branches, so the observer decides
                            // whether to toast or to finish with an event.
                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class)
                                    .bindResult()
                                    .setValue(response);
                            // 判别当前是否是游客模式
                            if (userInfoData != null) {
                                if (userInfoData.userType == 1) {
                                    AccountReporter.reportFailure(response.code, response.message, "bsdk_fail", userInfoData.userId, LoginPlatformUtil.getPlatformNameByUserType(userType), true);
                                } else {
                                    AccountReporter.reportFailure(response.code, response.message, "bsdk_fail", userInfoData.userId, LoginPlatformUtil.getPlatformNameByUserType(userType), false);
                                }

                            }
                        }
                        break;
                    case ERROR:
                        // error
                        GSDKError gsdkError = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class)
                                .getNetworkError()
                                .createGSDKError(resource.throwable);
                        // A network failure clears the session, tracks the converted error, posts
                        // the empty response from EmptyResponseFactory and then logs out Google.
                        clearLocalSession(userInfoData);
                        LoginTracker.trackBindResult(false, userType, gsdkError.getExtraErrorCode(), gsdkError.getExtraErrorMessage(), 0);
                        ViewModelProviders.of(AccountManagementActivity.this)
                                .get(AccountViewModel.class)
                                .bindResult()
                                .setValue(EmptyResponseFactory.createEmpty());
                        logoutGoogle();
                        break;
                }
            }
        });
    }

    public void handleBackNavigation() {
        // Assumes the layout contains the nav host fragment. Unlike navigateToBindGraph there is
        // no null check here.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.account_nav_host_fragment);
        List<Fragment> fragmentList = navHostFragment.getChildFragmentManager().getFragments();
        // Only when the nav host shows fragments and its child back stack is empty is a cancel
        // event (-102801, status type 3) posted before closing. In every case the activity then
        // finishes.
        if (fragmentList != null && !fragmentList.isEmpty() && navHostFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
            ttUserInfoResult.gsdkError = new GSDKError(-102801, "");
            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 3);
            EventBus.getDefault().post(loginStatusEvent);
        }
        finish();
    }


    private void verifyMobileCode(UserInfoData userInfoData, int userType, HashMap<String, Object> params, long startTime) {
        // Phone number and code come from the intent as they are. Empty values are not checked
        // here and are left to MobileCodeHelper.
        String phoneNumber = getIntent().getStringExtra("mobile");
        String code = getIntent().getStringExtra("code");

        MobileCodeHelper.INSTANCE.checkMobileCode(this, phoneNumber, code, new MobileCodeHelper.Callback<TTUserInfoResult>() {
            @Override
            public void onFailed(final TTUserInfoResult response) {
                handleFailure(response);
            }

            @Override
            public void onSuccess(TTUserInfoResult userInfoResult) {
                handleSuccess(userInfoResult);
            }

            public void handleSuccess(TTUserInfoResult userInfoResult) {
                handleBindResult(userInfoResult, userInfoData, userType, params, startTime);
            }

            public void handleFailure(TTUserInfoResult response) {
                // Unlike the email path, failures are tracked with the GSDKError's main code and
                // message rather than its extra fields.
                LoginTracker.trackBindResult(false, userType, response.gsdkError.getCode(), response.gsdkError.getMessage(), 0);
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(response, getLoginStatusType());
                EventBus.getDefault().post(loginStatusEvent);
                finish();
            }
        });
    }

    private void observeUnbindResult(UserInfoData userInfoData, int userType) {
        // Captured when the observer is registered, before the ticket check, so the reported
        // unbind duration includes verification.
        long startTime = System.currentTimeMillis();
        viewModel.unbindResult().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> resource) {
                handleUnbindResource(resource);
            }

            public void handleUnbindResource(Resource<UserInfoResponse> resource) {
                if (resource == null) return;
                switch (resource.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        UserInfoResponse response = resource.data;
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            long endTime = System.currentTimeMillis();
                            // save
                            if (UserInfoRepairHelper.needsRepair(response.data)) {
                                UserInfoRepairHelper.repairUserInfo(response.data);
                                UserInfoRepairHelper.clearUserInfo(response.data);
                            }
                            // Relies on currentUserInfo having been set by the history observer
                            // before the unbind started.
                            UserInfoStore.getInstance().mergeUserInfo(currentUserInfo, response.data);
                            // When the unbound type equals the current account's type, ttUserId
                            // moves to the puid of the connect entry matching the response's own
                            // userType. For example, with entry {user_type 1, puid 88} and
                            // userType 1 it becomes 88 and the session is saved under "88". If the
                            // result is 0, no session is saved.
                            if (currentUserInfo.userType == userType) {
                                //解绑成功后，更新userId
                                response.data.ttUserId = getMatchingPuid(response.data);
                                if (response.data.ttUserId != 0) {
                                    UserSessionManager.instance.saveSession(String.valueOf(response.data.ttUserId), null);
                                }
                            }
                            currentUserInfo = response.data;
                            UserInfoStore.getInstance().saveTtUserInfo(UserInfoStore.getInstance().toTtUserInfo(currentUserInfo));

                            UserCacheWriter userCacheWriter = new UserCacheWriter();
                            userCacheWriter.write(currentUserInfo);

                            LoginTracker.trackUnbindResult(true, userType, 0, "", 0);
                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class)
                                    .defaultResult()
                                    .setValue(response);

                            if (userInfoData != null) {
                                AccountReporter.reportUnbindSuccess(userInfoData.userId, LoginPlatformUtil.getPlatformNameByUserType(userType), endTime - startTime);
                            }

                        } else {
                            LoginTracker.trackUnbindResult(false, userType, response.code, response.message, 0);
                            // The raw server code moves to errorCode and code gets the mapped
                            // value, so handleDefaultResponse can report both. The later failure
                            // report receives the mapped code.
                            response.errorCode = response.code;
                            response.code = ServerErrorCodeMapping.convertServerErrorCode(response.code);
                            response.errorMsg = response.message;
                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class)
                                    .defaultResult()
                                    .setValue(response);
                            if (userInfoData != null && response != null) {
                                AccountReporter.reportFailure(response.code, response.message, "bsdk_fail", userInfoData.userId, LoginPlatformUtil.getPlatformNameByUserType(userType));
                            }
                        }
                        break;
                    case ERROR:
                        // error
                        UserInfoResponse resp = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).getNetworkError().createUserInfoResponse(resource.throwable, resource.requestUrl);
                        GSDKError gsdkError = ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).convertError(resp);
                        LoginTracker.trackUnbindResult(false, userType, gsdkError.getExtraErrorCode(), gsdkError.getExtraErrorMessage(), 0);
                        ViewModelProviders.of(AccountManagementActivity.this)
                                .get(AccountViewModel.class)
                                .defaultResult()
                                .setValue(resp);
                        break;
                }
            }
        });
    }


    private void verifyPassportTicket(UserInfoData userInfoData, HashMap<String, Object> params, int userType, String expandValue) {
        // expandValue is JSON with "mobile" and "code". Both must be present and non-empty for the
        // passport check to start.
        if (!TextUtils.isEmpty(expandValue)) {
            try {
                JSONObject jsonObject = new JSONObject(expandValue);
                String phoneNumber = jsonObject.optString("mobile", "");
                String code = jsonObject.optString("code", "");
                if (!TextUtils.isEmpty(phoneNumber)
                        && !TextUtils.isEmpty(code)) {
                    // Checks the SMS code with the passport API. On success the returned ticket is
                    // added to params and the unbind request is sent.
                    AccountRequestDispatcher.instance().checkCode(phoneNumber, code,
                            26,
                            new AccountApiCallback() {
                                @Override
                                public void onSuccess(ApiCallResult result) {
                                    handleCheckSuccess((PassportCheckResponse) result);
                                }

                                @Override
                                public void onError(ApiCallResult result, int error) {
                                    handleCheckFailure((PassportCheckResponse) result, error);
                                }

                                public void handleCheckSuccess(PassportCheckResponse response) {
                                    if (response == null || !response.success) {
                                        // A null response is treated as error -100999. An
                                        // unsuccessful response keeps its own error number.
                                        handleCheckFailure(response, response != null ? response.error : -100999);
                                        return;
                                    }
                                    params.put("ticket", response.ticket);
                                    viewModel.unbind(params);
                                }

                                public void handleCheckFailure(PassportCheckResponse result, int errorCode) {
                                    String msg = "";
                                    if (result != null) {
                                        msg = result.errorMsg;
                                    }
                                    // A network error without a server message gets the generic
                                    // network-error text.
                                    if (ErrorCodeMapper.isNetworkError(errorCode)
                                            && TextUtils.isEmpty(msg)) {
                                        msg = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                                .getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                    }

                                    UserInfoResponse response = new UserInfoResponse();
                                    response.data = userInfoData;
                                    // The public code comes from ErrorCodeMapper, while errorCode
                                    // keeps the raw passport error for the defaultResult observer.
                                    response.code = ErrorCodeMapper.mapCode(errorCode);
                                    response.message = msg;
                                    response.errorCode = errorCode;
                                    response.errorMsg = result != null ? result.mDetailErrorMsg : msg;
                                    reportBindFailure(response, userType, "passport_fail");
                                }
                            });
                    // Leaves once the check is started. The parameter-missing fallback below runs
                    // only for empty or invalid JSON or missing fields.
                    return;
                }
            } catch (JSONException e) {
                // Invalid JSON is logged and then handled like missing parameters, giving -105063.
                e.printStackTrace();
            }
        }

        // Reached when the JSON is empty, unparsable or lacks the mobile or code field, and
        // reported as -105063.
        String msg = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getAppContext().getResources().getString(R.string.gsdk_account_param_null);
        UserInfoResponse response = new UserInfoResponse();
        response.data = userInfoData;
        response.code = -105063;
        response.message = msg;
        reportBindFailure(response, userType, "passport_fail");
    }

    private void reportBindFailure(UserInfoResponse response, int userType, String stage) {
        // A null response is tracked as -100999 with an empty message. It is still posted, and
        // handleDefaultResponse ignores null.
        String msg = response != null ? response.message : "";
        int code = response != null ? response.code : -100999;
        // Tracked as an unbind result, because this helper serves only the unbind ticket checks.
        LoginTracker.trackUnbindResult(false, userType, code, msg, 0);
        if (response != null && response.data != null) {
            AccountReporter.reportFailure(code, msg, stage, response.data.userId,
                    LoginPlatformUtil.getPlatformNameByUserType(userType));
        }

        ViewModelProviders.of(this)
                .get(AccountViewModel.class)
                .defaultResult()
                .setValue(response);
    }


    private void verifyEmailCode(UserInfoData userInfoData, HashMap<String, Object> params, int userType, String expandValue) {
        String email = "";
        String code = "";
        UserInfoResponse response;
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        String msg = "";
        try {
            if (!TextUtils.isEmpty(expandValue)) {
                // expandValue is JSON with "email" and "code". Parse errors leave both empty and
                // lead to the empty-field error below.
                JSONObject jsonObject = new JSONObject(expandValue);
                email = jsonObject.optString("email", "");
                code = jsonObject.optString("code", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(code)) {
            LoginTracker.trackUnbindStep(3, false);
            // A successful check returns a ticket that is added to params before the unbind
            // request.
            EmailCodeHelper.INSTANCE.checkEmailCode(email, code, 21, new ICallback<EmailCheckCodeResult>() {
                @Override
                public void onFailed(EmailCheckCodeResult checkCodeResult) {
                    handleEmailFailure(checkCodeResult);
                }

                @Override
                public void onSuccess(EmailCheckCodeResult checkCodeResult) {
                    handleEmailSuccess(checkCodeResult);
                }

                public void handleEmailSuccess(EmailCheckCodeResult checkCodeResult) {
                    LoginTracker.trackUnbindStepSuccess(3);
                    params.put("ticket", checkCodeResult.getTicket());
                    LoginTracker.trackUnbindStart(userInfoData, 0, LoginPlatformUtil.getPlatformNameByUserType(userType));
                    viewModel.unbind(params);
                }

                public void handleEmailFailure(EmailCheckCodeResult checkCodeResult) {
                    UserInfoResponse response = new UserInfoResponse();
                    response.data = userInfoData;
                    // All four GSDKError fields are copied so the defaultResult observer reports
                    // both the public and the extra code.
                    response.code = checkCodeResult.getGsdkError().getCode();
                    response.message = checkCodeResult.getGsdkError().getMessage();
                    response.errorCode = checkCodeResult.getGsdkError().getExtraErrorCode();
                    response.errorMsg = checkCodeResult.getGsdkError().getExtraErrorMessage();
                    LoginTracker.trackUnbindStepFailure(3, response.errorCode, response.errorMsg);
                    ViewModelProviders.of(AccountManagementActivity.this)
                            .get(AccountViewModel.class)
                            .defaultResult()
                            .setValue(response);
                }
            });
        } else {
            // If both fields are empty, the email message wins here, unlike bindAccount where the
            // code message overwrites it.
            if (TextUtils.isEmpty(email)) {
                msg = context.getResources().getString(R.string.gsdk_account_empty_of_email);
            } else {
                msg = context.getResources().getString(R.string.gsdk_account_empty_of_verification_code);
            }
            response = new UserInfoResponse();
            response.data = userInfoData;
            response.code = -105063;
            response.message = msg;
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .defaultResult()
                    .setValue(response);
            // The failed step is tracked after the error has already been posted to defaultResult.
            LoginTracker.trackUnbindStep(3, true);
        }
    }

}
