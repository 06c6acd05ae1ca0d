/*
 * Runs the game SDK's start-up sequence once per process through a lazily created singleton.
 * performInit first defers to ColdStartGuard, sends repeat calls to retryInit, and then sets up
 * networking. In the main process it also sets up the router, request factory, cloud, device id,
 * language and A/B tests. It then triggers the boot manager, inline or on an executor, and
 * registers web bridges. In the main process it initialises pay and account and reports success
 * through the stored InitCallback. The device id arrives asynchronously through initDid and is
 * handled on the main looper. Shared flags in initWrapper decide whether channel setup and the
 * one-time cloud request run, depending on whether the device id or account init finishes last.
 */
package gsdk.impl.main.DEFAULT;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.EventUtil;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.core.init.InitResultUtils;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.boot_manager.BootManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.init.MainThreadMessageOptimizer;
import com.bytedance.ttgame.main.internal.language.LanguageManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.GLogPathData;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.bridge.base.WebMainBridgeModule;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.common.applog.TeaAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GameSdkInitializer {

    private final ICacheService cacheService;
    private final IGLogService logService;
    private final IAccountService accountService;
    private final IRocketApi rocketApi;
    /**
     * Holds isChannelInitSuccess and isDidInitSuccess; account init and the device-id handler each
     * set one flag and check the other.
     */
    private final InitWraper initWrapper = new InitWraper();
    /**
     * Makes startInit for the device id run at most once for this instance, even across repeated
     * performInit calls.
     */
    private final AtomicBoolean didInitStarted = new AtomicBoolean(false);
    /**
     * Device-id results are posted here so their flag updates and channel setup run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IPayService payService;
    private final ICloudService cloudService;
    private final SdkConfig sdkConfig;
    private final ILifecycleService lifecycleService;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile GameSdkInitializer instance;
    /**
     * Set only at the end of the main-process path, so calls from other processes never reach
     * retryInit and run the non-main steps again.
     */
    private boolean initialized;
    /**
     * Replaced on every performInit; the device-id success handler does nothing while it is null.
     */
    private InitCallback initCallback;

    // SDK Router 路由表
    private static final Map<String, String> routeMap = new HashMap<String, String>() {{
        put("//gmrn",        "com.bytedance.react.framework.GReactNativeActivity");
        put("//bt.InviteBind/InviteBind", "com.bytedance.ttgame.module.rn.smartrouter.InviteBindMgr");
        put("//rnpage",      "com.bytedance.react.framework.GReactNativeActivity");
        put("//rnpage_p",    "com.bytedance.react.framework.GReactNativeActivityPortrait");
        put("//rnpage_u",    "com.bytedance.react.framework.GReactNativeActivityUn");
        put("//gmrn_u",      "com.bytedance.react.framework.GReactNativeActivityUn");
    }};

    /**
     * Services are looked up once here, so a service registered with ModuleManager after the first
     * getInstance call is not seen; any of these fields may be null.
     */
    private GameSdkInitializer() {
        this.sdkConfig = Rocket.getInstance().getSDKConfig();
        this.rocketApi = ModuleManager.INSTANCE.getService(IRocketApi.class);
        this.logService = ModuleManager.INSTANCE.getService(IGLogService.class);
        this.cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        this.lifecycleService = ModuleManager.INSTANCE.getService(ILifecycleService.class);
        this.accountService = ModuleManager.INSTANCE.getService(IAccountService.class);
        this.payService = ModuleManager.INSTANCE.getService(IPayService.class);
        this.cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
    }

    public String getDeviceId(Context context) {
        return rocketApi.getDeviceID(context);
    }

    /**
     * Double-checked locking: the synchronized block is only entered while no instance exists.
     */
    public static GameSdkInitializer getInstance() {
        if (instance == null) {
            synchronized (GameSdkInitializer.class) {
                if (instance == null) {
                    instance = new GameSdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Called when a previous run has already completed. In a non-main process it returns without
     * touching the callback; in the main process it repeats success with a fresh device id, or
     * reports error -901004.
     */
    private void retryInit(Context context, boolean isMainProcess) {
        if (logService != null) {
            logService.d("gsdk_init", new GLogPathData.Builder("retryInit").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("retryInit").setCurrentLogic("start, isMainProcess: " + isMainProcess).build());
        }
        if (!isMainProcess) {
            return;
        }
        if (logService != null) {
            logService.i("gsdk_init", "gsdk has already been initialized! retry get init result");
        }
        String deviceId = getDeviceId(context);
        // Set by handleInitSuccess or handleInitFailure during the earlier run.
        if (initSucceeded) {
            if (logService != null) {
                logService.i("gsdk_init", "gsdk retry init success callback, did: " + deviceId);
            }
            handleInitSuccess(context);
        } else {
            if (logService != null) {
                logService.e("gsdk_init", "Initializing, please do not repeat initialization");
            }
            handleInitFailure(-901004, "Initializing, please do not repeat initialization");
        }
    }

    private boolean initSucceeded;

    /**
     * coldStartCount is only logged and sent with the start event; isMainProcess selects which
     * steps run.
     */
    public void performInit(Context context, InitCallback initCallback, boolean isMainProcess, int coldStartCount) {
        Log.e("quinn", "111x");
        this.initCallback = initCallback;
        if (logService != null) {
            logService.d("gsdk_init", new GLogPathData.Builder("performInit").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("performInit").setCurrentLogic("start").build());
        }
        SdkInitializer.INSTANCE.sendInitStartLog(isMainProcess);

        // A cold start is handed to ColdStartGuard and returns before any flag changes or callback
        // invocation.
        if (ColdStartGuard.instance.isColdStart(context)) {
            ColdStartGuard.instance.handleColdStart(context);
            return;
        }

        if (initialized) {
            retryInit(context, isMainProcess);
            return;
        }
        // Reset before a fresh run, so retryInit sees success only if this run reaches
        // handleInitSuccess.
        initSucceeded = false;

        // Network setup runs in every process, before any step that issues requests.
        CoreModuleIniter.INSTANCE.initNet(context);
        if (isMainProcess) {

            SdkInitializer.INSTANCE.recordEventTime("before_base_init");
            if (sdkConfig != null) {
                com.bytedance.router.k.init(context, routeMap);
                EventUtil.sendGsdkInitializationStart(coldStartCount);
                if (logService != null) {
                    logService.d("gsdk_init", "冷启动次数：" + coldStartCount);
                }
                // Reads debug preferences: the BOE flag defaults to false and the header to
                // "prod". Both are passed to the request factory with the app version code.
                SharedPreferences sp = context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE);
                boolean isBoeOpen = sp.getBoolean("boe_flag_open", false);
                String boeMark = sp.getString("boe_header", "prod");
                TTRetrofitFactory.init(context.getPackageName(), String.valueOf(AppInfoUtil.getAppVersionCode(context)), isBoeOpen, boeMark);
                String gmPatchVersion = SpUtil.getSharedPreferences("gm_patch_version", context);
                IGameSdkConfigService service = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                if (service != null) {
                    service.setGMPatchVersion(gmPatchVersion);
                    service.setUiFlag(-1);
                    service.setBoeHeader(boeMark);
                }

                // init GCloud first, before init did
                if (cloudService != null) {
                    cloudService.init();
                }
                if (logService != null) {
                    logService.d("gsdk_init", "initDid");
                }
                // Starts the asynchronous device-id request; its result is handled later on the
                // main thread by the callbacks in initDid.
                initDid(context);

                LanguageManager.init((Application) context.getApplicationContext());
                if (sdkConfig.mIsSandBox) {
                    Toast.makeText(context, "当前所处的环境为沙箱环境", Toast.LENGTH_SHORT).show();
                }
                if (sdkConfig.mIsBoe) {
                    Toast.makeText(context, "当前所处的环境为Boe环境", Toast.LENGTH_SHORT).show();
                }
                if (SdkCoreData.getInstance().isDebug()) {
                    Toast.makeText(context, "开启debug模式", Toast.LENGTH_SHORT).show();
                }
                // Saves the current BOE and sandbox flags under the *_last keys; apply writes them
                // asynchronously.
                SharedPreferences.Editor editor = context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).edit();
                editor.putBoolean("is_boe_last", sdkConfig.mIsBoe);
                editor.putBoolean("is_sandbox_last", sdkConfig.mIsSandBox);
                editor.apply();
            }

            LocationCommon.reportCountryCache(context);
            LocationCommon.registLocationContext(context);
            // abtest同步初始化
            if (sdkConfig != null) {
                AbTestManager.instance.init("abtest", context, sdkConfig);
            }
            SdkInitializer.INSTANCE.recordEventTime("after_base_init");
        }

        // With gsdkInitOptimization, the boot trigger and afterSdkInitialized run on executor 3.
        // Success can then be reported before they finish; otherwise they complete before the
        // steps below.
        if (sdkConfig != null && sdkConfig.gsdkInitOptimization) {
            SchedulerService.getInstance().getExecutor(3).submit(new Runnable() {
                @Override
                public void run() {
                    SdkInitializer.INSTANCE.recordEventTime("before_sdk_init");
                    BootManager.getInstance().onTrigger(1);
                    lifecycleService.afterSdkInitialized();
                    SdkInitializer.INSTANCE.recordEventTime("after_sdk_init");

                }
            });
        } else {
            SdkInitializer.INSTANCE.recordEventTime("before_sdk_init");
            BootManager.getInstance().onTrigger(1);
            lifecycleService.afterSdkInitialized();
            SdkInitializer.INSTANCE.recordEventTime("after_sdk_init");
        }

        try {
            // An IllegalArgumentException from Glide is logged, and initialisation continues.
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (IllegalArgumentException e) {
            if (logService != null) {
                logService.e("gsdk_init", e);
            }
        }
        ensureClientUuid();


        final String currProcessName = ProcessUtils.getProcessName(context);
        // Web bridges are registered in the main process and in any process whose name contains
        // "webview".
        if (currProcessName.contains("webview") || isMainProcess) {
            WebBridgeRegistry.registerBridges();
        }

        if (isMainProcess) {
            if (logService != null) {
                logService.d("gsdk_init", "init account");
            }

            if (payService != null) {
                if (logService != null) {
                    logService.d("gsdk_init", "init pay");
                }
                // Pay is initialised with an empty string argument, and the pay-end event is
                // always sent with true.
                payService.init(context, "");
                // 支付初始化结束埋点
                EventUtil.sendGsdkInitPay(true);
            } else {
                if (logService != null) {
                    logService.w("gsdk_pay", "payService is null");
                }
            }
            if (accountService == null) {
                if (logService != null) {
                    logService.w("gsdk_account", new GLogPathData.Builder("gsdk_init").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("performInit").setCurrentLogic("iAccountService is null").build());
                }
            } else {
                if (sdkConfig != null) {
                    // 账号初始化开始埋点
                    EventUtil.sendGsdkInitAccountStart(sdkConfig.channel);
                }
                if (logService != null) {
                    logService.d("gsdk_account", new GLogPathData.Builder("gsdk_init").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("performInit").setCurrentLogic("iAccountService.init start").build());
                }
                accountService.init(context);

                if (sdkConfig != null) {
                    // 账号初始化结束埋点
                    EventUtil.sendGsdkInitAccountEnd(sdkConfig.channel, true);
                }
                // The account's user info is shared with the web view service, the static bridge
                // field and TTNet. The TTNet wrapper reads the user id from the captured context
                // on each call.
                BsdkUserInfoContext userInfoContext = accountService.fetchBsdkUserInfoContext();
                if (userInfoContext != null) {

                    try {
                        IWebViewService service = ModuleManager.INSTANCE.getService(IWebViewService.class);
                        if (service != null) {
                            service.setUserInfoContext(userInfoContext);

                            WebMainBridgeModule.bsdkUserInfoContext = userInfoContext;
                            if (logService != null) {
                                logService.d("gsdk_init", "setUserInfoContext:" + userInfoContext.getUserType() + " " + userInfoContext.getUserId());
                            }
                        }
                    } catch (Exception e) {
                        if (logService != null) {
                            logService.d("gsdk_init", "setUserInfoContext error: " + e);
                        }
                    }
                    TTNetUtil.setUserInfoContext(new TTNetUtil.UserInfoContext() {
                        @Override
                        public String getUserId() {
                            return userInfoContext.getUserId();
                        }
                    });
                }
            }
            SdkInitializer.INSTANCE.recordEventTime("after_account_init");
            // If the device id already arrived, only the cloud request happens here.
            // ChannelHelper.initChannel and the secure params are set only when the device-id
            // handler runs after this flag is true.
            initWrapper.isChannelInitSuccess = true;
            if (initWrapper.isDidInitSuccess) {
                loadCloudInfoIfReady();
            }
            // The main-thread message optimizer is started only below Android P.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && isMainProcess) {
                MainThreadMessageOptimizer.getInstance().start(1);
            }
            if (logService != null) {
                logService.d("gsdk_init", "init success");
            }
            // The caller's onSuccess runs before initialized is set, so a performInit made from
            // inside that callback still takes the full path.
            handleInitSuccess(context);
            SdkInitializer.INSTANCE.sendInitEndLog();
            initialized = true;
        }
    }

    /**
     * Builds a callback that hands success and failure to the main thread, then starts the
     * device-id request once.
     */
    private void initDid(final Context context) {
        if (logService != null) {
            logService.d("gsdk_init", new GLogPathData.Builder("performInit").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("initDid").setCurrentLogic("start").build());
        }
        if (didInitStarted.compareAndSet(false, true)) {
            ICallback didCallback = new ICallback() {
                @Override
                public void onFailed(Object errorObj) {
                    // The engine is expected to pass an SdkEngineCallback; any other type throws
                    // ClassCastException here.
                    SdkEngineCallback sdkEngineCallback = (SdkEngineCallback) errorObj;
                    handleDidFailure(sdkEngineCallback);
                }

                @Override
                public void onSuccess(Object resultObj) {
                    SdkEngineCallback sdkEngineCallback = (SdkEngineCallback) resultObj;
                    handleDidSuccess(sdkEngineCallback);
                }

                public void handleDidSuccess(final SdkEngineCallback callback) {
                    // 切到主线程处理
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A result arriving when no InitCallback is stored is dropped, and
                            // isDidInitSuccess stays false.
                            if (initCallback == null) {
                                return;
                            }
                            // A null callback or empty did is ignored, so channel setup waits for
                            // a later valid result.
                            if (callback == null || TextUtils.isEmpty(callback.did)) {
                                return;
                            }
                            if (logService != null) {
                                logService.d("gsdk_init", "init did success", new GLogPathData.Builder("performInit").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("initDid").setCurrentLogic("end, success, did is " + callback.did).build());
                            }
                            initWrapper.isDidInitSuccess = true;
                            // Channel setup runs here only if account init already finished;
                            // otherwise the cloud request is issued from performInit.
                            if (initWrapper.isChannelInitSuccess) {
                                if (logService != null) {
                                    logService.d("gsdk_init", "init channel success");
                                }
                                ChannelHelper.initChannel(context);
                                loadCloudInfoIfReady();
                                ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
                                if (service != null) {
                                    service.setParams(TeaAgent.getServerDeviceId(), TeaAgent.getInstallId());
                                }
                            }
                        }
                    });
                }

                public void handleDidFailure(final SdkEngineCallback errorObj) {
                    // Failure is only logged; no flags change and the InitCallback is not
                    // notified.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (logService != null) {
                                logService.e("gsdk_init", "init did fail", new GLogPathData.Builder("performInit").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("initDid").setCurrentLogic("end, error, exception " + errorObj).build());
                            }
                        }
                    });
                }
            };
            SdkInitializer.INSTANCE.startInit(context, didCallback);
        }
    }

    /**
     * Once true, loadCloudInfoIfReady does nothing, whatever the cloud service state.
     */
    private boolean cloudRequested;

    /**
     * Called from both the account path and the device-id path, so whichever finishes second makes
     * the request.
     */
    private void loadCloudInfoIfReady() {
        if (cloudRequested) {
            return;
        }
        if (cloudService != null) {
            // The cloud request is sent only if the service's request state moves from 1 to 2. The
            // local flag below is set either way, but only when cloudService exists.
            if (cloudService.compareAndSetRequestState(1, 2)) {
                SdkLogger.log("gsdk_request_cloud", "loadCloudInfoAfterDidReady");
                cloudService.loadCloudInfo();
            }
            // 标记，避免重复请求
            cloudRequested = true;
        }
    }

    private void ensureClientUuid() {
        if (logService != null) {
            logService.d("gsdk_init", "Channel: tryAddClientUUid -> ");
        }
        // A client UUID already set is kept; a new one is generated only when none exists.
        if (TTNetUtil.getClientUUID() == null) {
            TTNetUtil.setClientUUID(TTNetUtil.createNewUUID());
        }
    }

    /**
     * Status 0 is sent for success and 1 for failure. A JSON error is printed, and nothing is
     * reported.
     */
    private void reportInitStatus(String msg, int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("error_msg", msg);
            reportDebugMonitor(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same payload goes to the framework monitor and, when present, to the SDK monitor
     * service.
     */
    private void reportDebugMonitor(JSONObject jsonObject) {
        com.bytedance.framwork.core.monitor.d.monitorCommonLog("game_debug_monitor", jsonObject);
        ISdkMonitorLogService service = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (service != null) {
            service.monitorCommonLog("game_debug_monitor", jsonObject);
        }
    }

    /**
     * Marks the channel flag true, so a later device-id result runs channel setup. It then calls
     * onSuccess with the current device id and records initSucceeded for retryInit.
     */
    private void handleInitSuccess(Context context) {
        initWrapper.isChannelInitSuccess = true;
        InitResult initResult = InitResultUtils.getSucInitResult(getDeviceId(context));
        initCallback.onSuccess(initResult);
        reportInitStatus("init success", 0);
        SdkInitializer.INSTANCE.sendInitSuccessLog(0, "success", false);
        initSucceeded = true;
        if (logService != null) {
            logService.d("gsdk_init", new GLogPathData.Builder("handleInitCallbackSuccess").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("handleInitCallbackSuccess").setCurrentLogic("end, success").build());
        }
    }

    // centralize initialization failure handling
    private void handleInitFailure(int errorCode, String errorMessage) {
        // Clears the channel flag, so a later device-id result skips channel setup and the secure
        // params.
        initWrapper.isChannelInitSuccess = false;
        GSDKError gsdkError = new GSDKError(errorCode, errorMessage);
        initCallback.onFailed(gsdkError);
        reportInitStatus("init fail", 1);
        EventUtil.sendGsdkInitializationFail("" + errorCode, errorMessage);
        initSucceeded = true;
        if (logService != null) {
            // If building the extra JSON fails, the exception text is logged instead.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("errorMsg", errorMessage);
                logService.e("gsdk_init", new GLogPathData.Builder("handleInitCallbackFail").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("handleInitCallbackFail").setCurrentLogic("end, error").setExtra(jsonObject).build());
            } catch (Exception e) {
                e.printStackTrace();
                logService.e("gsdk_init", new GLogPathData.Builder("handleInitCallbackFail").setCurrentClass(this.getClass().getSimpleName()).setCurrentMethod("handleInitCallbackFail").setCurrentLogic("exception: " + e).build());
            }
        }
    }
}
