/*
 * Drives SDK startup in phases. trackAppStart and the send*Log methods time each phase, while
 * initModules and initAppLog set up the network, logging and AppLog layers. startInit registers a
 * DeviceRegisterListener whose callbacks come back into initAfterDidReady and
 * triggerBootIfIdsReady. Once a usable did arrives, doInitAfterDidReady runs on an executor
 * thread, starts monitoring, triggers the boot manager and reports success to the engine callback,
 * and it does this at most once. All progress lives in this object's fields (uptime marks and
 * once-only flags), so call order matters: a mark such as initStartUptime or didCallUptime must be
 * set before later events subtract it.
 */
package gsdk.impl.main.DEFAULT

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bytedance.common.utility.Logger
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.applog.ApplogUtils
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.CoreModuleIniter
import com.bytedance.ttgame.core.init.LifecycleCallbackAdapter
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.core.monitor.MonitorManager
import com.bytedance.ttgame.core.net.TTNetUtil
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.log.GLogPathData
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.internal.log.ReleaseTree
import com.bytedance.ttgame.main.internal.log.ThreadAwareDebugTree
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.boost.api.IBoostService
import com.bytedance.ttgame.module.compress.api.CompressConfig
import com.bytedance.ttgame.module.compress.api.ICompressService
import com.bytedance.ttgame.module.loccom.impl.LocationCommon
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.EventVerify
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.deviceregister.DeviceRegisterManager

import gsdk.impl.core.DEFAULT.Channel
import gsdk.impl.core.DEFAULT.CoreNetwork

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * SDK 初始化核心逻辑。
 */
object SdkInitializer {

    // ==================== 内部状态字段 ====================

    private var appLogInitialized = false
    /**
     * Set once DeviceInitializer.initDevice has run for a non-blank install id, which happens in
     * CN builds only.
     */
    private var localInstallIdSaved = false
    /**
     * Set after the engine callback has been told of success; from then on doInitAfterDidReady
     * returns before its timing log and setup.
     */
    private var didReadyHandled = false

    /**
     * Wall-clock marks taken when AppLog starts and when the did is first handled; sendLaunchLog
     * reports both and their difference.
     */
    private var initDidTime: Long = 0
    private var getDidTime: Long = 0
    @Volatile
    private var gaidInfo: GaidInfo = GaidInfo()

    /**
     * Counts first-request failures reported by DeviceRegisterListener; the timeout broadcast is
     * raised when it reaches 5.
     */
    private var retryCount = 0
    /**
     * Guards notifyDeviceInfoTimeout so that the timeout broadcast goes out once.
     */
    private var deviceInfoTimedOut = false
    /**
     * Becomes true when a did arrives from the server or from local storage, and stays true. After
     * that, failure counting stops and the update broadcast is not repeated.
     */
    private var deviceInfoUpdated = false

    private var deviceConfigListener: DeviceRegisterManager.a_2? = null

    /**
     * These marks come from SystemClock.uptimeMillis, which is monotonic and does not count deep
     * sleep, so their differences give phase durations in milliseconds. appStartTimeMillis is the
     * only wall-clock value, and it is sent as a timestamp.
     */
    private var appStartUptime = 0L
    private var appStartTimeMillis = 0L
    private var initStartUptime = 0L
    private var lastEventUptime = 0L
    private var didCallUptime = 0L
    /**
     * Holds per-phase durations keyed by event name. recordEventTime fills it, and init_end sends
     * it as a nested object. A repeated name overwrites the earlier value.
     */
    private val eventTimes = ConcurrentHashMap<String, Long>()

    private var didLoadedLocally = false
    private var activityTracker: AppLaunchLifecycleCallback? = null

    /**
     * loopStarted makes markLoopStart record only the first did arrival. initStarted lets the
     * first sendInitStartLog of a round reset the timers, until sendInitEndLog clears it.
     */
    private val loopStarted = AtomicBoolean(false)
    private val initStarted = AtomicBoolean(false)
    private var loopStartUptime = 0L

    /**
     * GAID 获取耗时与结果。
     */
    data class GaidInfo(
        val time: Long = 0L,
        val limited: Boolean = false,
        val success: Boolean = false
    )

    // ==================== 内部状态访问器（供设备注册回调访问） ====================

    @JvmStatic fun setDidLoadedLocally(loaded: Boolean) { didLoadedLocally = loaded }
    @JvmStatic fun isDidLoadedLocally(): Boolean = didLoadedLocally
    @JvmStatic fun getRetryCount(): Int = retryCount
    @JvmStatic fun setRetryCount(count: Int) { retryCount = count }
    @JvmStatic fun isDeviceInfoTimedOut(): Boolean = deviceInfoTimedOut
    @JvmStatic fun isDeviceInfoUpdated(): Boolean = deviceInfoUpdated
    @JvmStatic fun setDeviceInfoUpdated(updated: Boolean) { deviceInfoUpdated = updated }
    @JvmStatic fun getAppStartUptime(): Long = appStartUptime

    // ==================== 遥测日志 ====================

    /**
     * 发送 init_start 事件，首次调用时重置计时。
     *
     * @param isLoginInit 是否附带 login_id
     */
    @JvmStatic
    fun sendInitStartLog(isLoginInit: Boolean) {
        // Only the first call since the last init_end resets the clock and clears the phase map. A
        // repeat call still sends another init_start but keeps the earlier timing.
        if (initStarted.compareAndSet(false, true)) {
            lastEventUptime = SystemClock.uptimeMillis()
            initStartUptime = lastEventUptime
            eventTimes.clear()
        }
        val initStartParams = JSONObject()
        if (isLoginInit) {
            // The !! requires IGameSdkConfigService to be registered; if it is absent, this throws
            // before init_start is sent.
            initStartParams.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
        }
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_start", initStartParams)
    }

    /**
     * 记录 Application 启动时间，主进程中注册 Activity 计数回调。
     */
    @JvmStatic
    fun trackAppStart(app: Context) {
        appStartUptime = SystemClock.uptimeMillis()
        appStartTimeMillis = System.currentTimeMillis()
        // Start times are recorded in every process, but activity counting is registered only in
        // the main process, so activityTracker stays null elsewhere; the cast needs an Application
        // context.
        if (!ProcessUtils.isInMainProcess(app)) return
        activityTracker = AppLaunchLifecycleCallback().also {
            (app as Application).registerActivityLifecycleCallbacks(it)
        }
    }

    /**
     * 记录某个事件距上一个事件的耗时。
     *
     * @param name 事件名称
     */
    @JvmStatic
    fun recordEventTime(name: String) {
        if (TextUtils.isEmpty(name)) return
        val currentTime = SystemClock.uptimeMillis()
        // Stores the gap since the previous mark, then moves the mark. For example, with a mark of
        // 1000, events at 1200 and 1500 record 200 and 300.
        eventTimes[name] = currentTime - lastEventUptime
        lastEventUptime = currentTime
    }

    /**
     * 发送 login_id_generate 事件。
     *
     * @param isLoginInit 为 false 时不发送
     */
    @JvmStatic
    fun sendLoginIdGenerateLog(isLoginInit: Boolean) {
        if (!isLoginInit) return
        val eventParams = JSONObject()
        val currentTime = SystemClock.uptimeMillis()
        // Time since trackAppStart. If trackAppStart has not run, appStartUptime is 0 and this is
        // the raw uptime.
        eventParams.put("time", currentTime - appStartUptime)
        eventParams.put("app_start_ts", appStartTimeMillis)
        eventParams.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("login_id_generate", eventParams)
    }

    /**
     * 发送 attach_base_end 事件。
     *
     * @param isLoginInit 是否附带 login_id
     */
    @JvmStatic
    fun sendAttachBaseEndLog(isLoginInit: Boolean) {
        val eventParams = JSONObject()
        val currentTime = SystemClock.uptimeMillis()
        eventParams.put("time", currentTime - appStartUptime)
        eventParams.put("app_start_ts", appStartTimeMillis)
        if (isLoginInit) {
            eventParams.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
        }
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("attach_base_end", eventParams)
    }

    /**
     * 发送 init_end 事件，附带各事件耗时。
     */
    @JvmStatic
    fun sendInitEndLog() {
        ModuleManager.getService(IGLogService::class.java)
            ?.d(
                "gsdk_init",
                GLogPathData.Builder("performInit")
                    .setCurrentClass("BaseModuleIniter")
                    .setCurrentMethod("performInit")
                    .setCurrentLogic("end")
                    .build()
            )

        val initEndParams = JSONObject()
        val currentTime = SystemClock.uptimeMillis()
        initEndParams.put("time", currentTime - initStartUptime)
        // The last stretch is stored under the key end. The values in times therefore add up to
        // the total time field when every phase went through recordEventTime with distinct names.
        eventTimes["end"] = currentTime - lastEventUptime
        // JSONObject copies the map's current entries, so later changes to eventTimes do not alter
        // this event.
        initEndParams.put("times", JSONObject(eventTimes))
        initEndParams.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_end", initEndParams)
        // Clearing the flag lets the next sendInitStartLog reset the timers for a new round.
        initStarted.set(false)
    }

    /**
     * 记录首次 did 就绪的时间（供 sendDidCallbackLog 使用）。
     */
    private fun markLoopStart() {
        if (loopStarted.compareAndSet(false, true)) {
            // Recorded on the first did arrival only; the loop_time field in init_did_cb is
            // measured from here.
            loopStartUptime = SystemClock.uptimeMillis()
        }
    }

    /**
     * 发送 init_did_call 事件。
     */
    private fun sendInitDidCallLog() {
        val initDidCallParams = JSONObject()
        // Marks the moment just before TeaAgent starts. sendDidCallbackLog and sendInitSuccessLog
        // measure from this mark, or from the point where sendDidCallbackLog later moves it.
        didCallUptime = SystemClock.uptimeMillis()
        initDidCallParams.put("time", didCallUptime - initStartUptime)
        initDidCallParams.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_did_call", initDidCallParams)
    }

    /**
     * 发送 init_did_cb 事件。
     *
     * @param did 设备id
     * @param isLocal 是否从本地加载 did
     * @param isDidChanged did 是否变化
     */
    private fun sendDidCallbackLog(did: String, isLocal: Boolean, isDidChanged: Boolean) {
        val callbackParams = JSONObject()
        val currentTime = SystemClock.uptimeMillis()
        // Measured from the previous did callback, or from init_did_call the first time, because
        // didCallUptime is moved to now below.
        callbackParams.put("time", currentTime - didCallUptime)
        callbackParams.put("loop_time", currentTime - loopStartUptime)
        if (TextUtils.isEmpty(did)) {
            // An empty did is reported as -1, so the did field is never empty.
            callbackParams.put("did", "-1")
        } else {
            callbackParams.put("did", did)
        }
        callbackParams.put("local", isLocal)
        callbackParams.put("changed", isDidChanged)
        // Moving the mark makes the next init_did_cb, and sendInitSuccessLog, measure from this
        // callback.
        didCallUptime = currentTime
        callbackParams.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_did_cb", callbackParams)
    }


    /**
     * 启动 Boot 模块管理器。
     *
     * @param app 标准上下文
     * @param config SDK 配置
     */
    @JvmStatic
    fun initBoot(app: Context, config: SdkConfig) {
        CoreModuleIniter.initBootManager(app, config)
    }

    /**
     * 初始化基础模块。
     *
     * @param app 标准上下文
     */
    @JvmStatic
    fun initModules(app: Context) {
        // Reads sdkConfig once and hands it to each subsystem in a fixed order; every !! lookup
        // throws if its service is not registered, stopping the remaining steps.
        val config = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        ModuleManager.setDebug(mainInternalService.isDebug)
        ChannelConstants.init(config, Channel.getChannel(), Channel.getAppKey())
        ModuleManager.getService(IRetrofitService::class.java)!!.initHost(config)
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.init(app)
        ApplogUtils.init(app, config)
        I18nUtils.init(app, config)
        LocationCommon.init(config)
        BaseAppLogContextHolder.getInstance().init(AppLogAgent())
        // The telephony service's networkOperator is passed to TTNetUtil before the AppLog info
        // context is set.
        val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        TTNetUtil.init(app, telephonyManager.networkOperator, config)
        TTNetUtil.setAppLogInfoContext(AppLogInfoContext())
    }

    /**
     * 通知 deviceInfo 超时，只发送一次。
     */
    @JvmStatic
    fun notifyDeviceInfoTimeout() {
        // The flag is set right after the broadcast, so the timeout is announced at most once for
        // the life of this object.
        if (!deviceInfoTimedOut) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(SdkCoreData.appContext)
            localBroadcastManager.sendBroadcast(Intent("GSDK_deviceInfo_timeout_notification"))
            deviceInfoTimedOut = true
        }
    }

    /**
     * 注册设备注册监听并初始化 AppLog，同时注册前后台监听。
     *
     * @param app 标准上下文
     * @param callback 初始化回调
     */
    @JvmStatic
    fun startInit(app: Context, callback: ICallback<SdkEngineCallback>) {
        val dataCleanManager = DataCleanManager.getInstance()
        dataCleanManager.startListening(app)
        val deviceRegisterListener = DeviceRegisterListener(callback, app)
        this.deviceConfigListener = deviceRegisterListener
        // The listener is registered before initAppLog below, which is where TeaAgent.init runs.
        DeviceRegisterManager.addOnDeviceConfigUpdateListener(deviceRegisterListener)
        if (isCnFlavor()) {
            DeviceRegisterManager.setSharedStorageConfig(false, true)
        }
        // The cast requires an Application context; any other Context type throws
        // ClassCastException here.
        val application = app as Application
        initAppLog(application)
        initDidTime = System.currentTimeMillis()
        Timber.tag("gsdk_init").d("initDidTime: $initDidTime")
        val lifecycleCallbackAdapter = LifecycleCallbackAdapter()
        // Seeds the adapter with the activity count gathered since trackAppStart, because a newly
        // registered lifecycle callback is not told about activities created earlier.
        activityTracker?.let { lifecycleCallbackAdapter.updateActivityCount(it.getActivityCount()) }
        lifecycleCallbackAdapter.setLifecycleLisener(AppStateListener())
        application.registerActivityLifecycleCallbacks(lifecycleCallbackAdapter)
    }



    // ==================== did 投递 ====================

    /**
     * 当 did 和 iid 都已就绪时，通知 BootManager。
     */
    @JvmStatic
    fun triggerBootIfIdsReady() {
        val serverId = TeaAgent.getServerDeviceId()
        val iid = TeaAgent.getInstallId()
        // Both ids must be non-empty. Every listener callback calls this, so the trigger is raised
        // again on each callback once both ids exist.
        if (!TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(iid)) {
            Timber.tag("gsdk_init").d("both got did = $serverId, iid = $iid")
            BootManager.getInstance().onTrigger(16)
        }
    }


    // ==================== SDK 初始化开始 ====================

    /**
     * did 就绪后，在 executor 的工作线程中继续初始化。
     *
     * @param did 设备id
     * @param isLocal 是否从本地加载 did
     * @param isDidChanged did 是否变化
     * @param callback 初始化回调
     */
    @JvmStatic
    fun initAfterDidReady(
        did: String,
        isLocal: Boolean,
        isDidChanged: Boolean,
        callback: ICallback<SdkEngineCallback>
    ) {
        val logParams = JSONObject().apply {
            put("did", did)
            put("local", isLocal)
            put("changed", isDidChanged)
            put("callback", callback)
        }
        ModuleManager.getService(IGLogService::class.java)?.d(
            "gsdk_init",
            GLogPathData.Builder("initAfterDidReady")
                .setCurrentClass("BaseModuleIniter")
                .setCurrentMethod("initAfterDidReady")
                .setExtra(logParams)
                .build()
        )
        // Marked before the executor hand-off, so loop_time in init_did_cb includes the wait for
        // the worker thread.
        markLoopStart()
        // If the service or executor 3 is missing, the ?. chain skips the work and startup does
        // not continue from this did.
        ModuleManager.getService(IMainInternalService::class.java)?.getExecutor(3)?.execute {
            initAfterDidReadyOnWorker(did, isLocal, isDidChanged, callback)
        }
    }

    /**
     * Runs on the executor thread; the debug line records that the work has left the caller's
     * thread.
     */
    private fun initAfterDidReadyOnWorker(
        did: String,
        isLocal: Boolean,
        isDidChanged: Boolean,
        callback: ICallback<SdkEngineCallback>
    ) {
        Timber.tag("gsdk_init").d("Not invoke from main Thread")
        doInitAfterDidReady(did, isLocal, isDidChanged, callback)
    }

    /**
     * 发送 init_did_request_cb 事件。
     *
     * @param did 设备id
     * @param isDidRequestSuccess 写入 error_code
     * @param isDidNotPrevious 是否没有之前请求的did
     */
    @JvmStatic
    fun sendDidRequestCallbackLog(did: String, isDidRequestSuccess: Boolean, isDidNotPrevious: Boolean) {
        val eventParams = JSONObject().apply {
            // Each flag becomes 1 when true and 0 when false; an empty did is sent as -1.
            put("error_code", if (isDidRequestSuccess) 1 else 0)
            put("noPreviousDid", if (isDidNotPrevious) 1 else 0)
            if (TextUtils.isEmpty(did)) put("did", "-1") else put("did", did)
            put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
        }
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_did_request_cb", eventParams)
    }

    /**
     * did 就绪后初始化监控等基础服务并回调，只执行一次。
     * CN 版本在拿到 iid 后额外初始化一次设备相关逻辑。
     *
     * @param did 设备id
     * @param isLocal 是否从本地加载 did
     * @param isDidChanged did 是否变化
     * @param callback 初始化回调
     */
    private fun doInitAfterDidReady(
        did: String,
        isLocal: Boolean,
        isDidChanged: Boolean,
        callback: ICallback<SdkEngineCallback>
    ) {
        // This install-id step sits before the once-only guard, so later callbacks still run it if
        // the iid was blank the first time. localInstallIdSaved limits it to one successful run.
        if (isCnFlavor()) {
            val iid: String = TeaAgent.getInstallId()
            if (!iid.isBlank() && !localInstallIdSaved) {
                val context: Context = SdkCoreData.appContext
                DeviceInitializer.initDevice(context)
                localInstallIdSaved = true
            }
        }

        // Once success has been reported, repeat did callbacks end here without logging.
        if (didReadyHandled) return
        sendDidCallbackLog(did, isLocal, isDidChanged)
        getDidTime = System.currentTimeMillis()
        Timber.tag("gsdk_init").d("getDidTime: $getDidTime")

        // An empty did is still logged through init_did_cb but leaves didReadyHandled false, so a
        // later callback with a real did runs the full path.
        if (TextUtils.isEmpty(did)) {
            Timber.tag("gsdk_init").d("init after did ready fail, because did is empty")
            return
        }

        val config = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
        // The session key is passed as a lambda, so AppLog's key is read each time the lambda is
        // invoked instead of being fixed now.
        ModuleManager.getService(ISdkMonitorLogService::class.java)!!.initMonitor(
            SdkCoreData.appContext,
            did,
            config,
            null
        ) { getSessionKey() }
        CoreModuleIniter.updateCache()
        BootManager.getInstance().onTrigger(2)
        val appContext = SdkCoreData.appContext
        val isOversea = isI18nFlavor()
        MonitorManager.initMonitor(appContext, isOversea, config)
        if (isCnFlavor()) {
            LogManager.init(SdkCoreData.appContext)
        }
        Timber.tag("gsdk_init").d("基础服务初始化成功, did is = $did")
        // Sends launch with launch_type backend; the did wait runs from initDidTime, set in
        // startInit, to getDidTime, set above.
        sendLaunchLog("backend", initDidTime, getDidTime, gaidInfo)
        val engineCallback = SdkEngineCallback().apply {
            this.did = did
            code = 0
        }
        callback.onSuccess(engineCallback)
        didReadyHandled = true

        // Account setup runs after the success callback, on the same executor thread.
        ModuleManager.getService(IAccountService::class.java)?.initAfterDidReady(SdkCoreData.appContext, did)
    }

    /**
     * 获取当前 sessionKey。
     */
    private fun getSessionKey(): String {
        return AppLog.getSessionKey()
    }

    /**
     * 初始化 AppLog（TeaAgent），只执行一次。
     *
     * @param app 标准上下文
     */
    @JvmStatic
    fun initAppLog(app: Context) {
        if (appLogInitialized) return
        val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
        // Debug builds log from VERBOSE up, other builds only ERROR.
        Logger.setLogLevel(if (sdkConfig.mIsDebug) Log.VERBOSE else Log.ERROR)

        AppLog.addSessionHook(SdkCoreData.getInstance())
        AppLog.setLogger(AppLogLogger(ModuleManager.getService(IGLogService::class.java)!!))
        val networkClient = ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(app)
        com.bytedance.common.utility.k.setDefault(DefaultNetworkClient(networkClient))

        // Builds the TeaAgent config. The GAID timeout falls back to 8000 ms when gaidGetTimeout
        // is 0, and the retry count comes from getRetryCountConfig. GAID results flow back through
        // setGaidInfo into gaidInfo for the launch event.
        val teaConfig = TeaConfigBuilder.create(
            app, true,
            CoreNetwork.getDefaultConfig(),
            AppInfoProvider(app, sdkConfig)
        )
            .setEncryptConfig(EncryptConfigProvider(app))
            .setReleaseBuild("XXXX")
            .setAnonymous(true)
            .setRetryCount(getRetryCountConfig())
            .setCustomerHeader(ApplogUtils.getCustomHeaders())
            .setGaidTimeOut(
                if (sdkConfig.gaidGetTimeout == 0L) 8000L else sdkConfig.gaidGetTimeout
            )
            .setGaidMonitor { time, limited, success ->
                setGaidInfo(time, limited, success)
            }
            .build()

        AppLog.mLaunchFrom = 1
        AppLog.setFakePackage(sdkConfig.packageName)
        updateLocationHeaders(app)
        // init_did_call is sent just before TeaAgent.init, so didCallUptime marks the start of the
        // did wait that later events measure from.
        sendInitDidCallLog()
        TeaAgent.init(teaConfig)

        // An empty stored host disables event verification; a non-empty host enables it with that
        // URL.
        val debugHost = SpUtil.getSharedPreferences("event_send_host", app, "")
        EventVerify.inst().setEventVerifyUrl(debugHost)
        EventVerify.inst().setEnable(!TextUtils.isEmpty(debugHost))

        // DelayedTask runs 10 seconds after AppLog starts, on the scheduler's executor.
        SchedulerService.getInstance().scheduledExecutor.schedule(
            DelayedTask(app), 10_000L, TimeUnit.MILLISECONDS
        )
        // Set only after every step has finished. If a step throws, the flag stays false and the
        // next call starts over from the beginning.
        appLogInitialized = true
        Timber.tag("gsdk_init").d("init app log success")
    }

    /**
     * 记录 GAID 信息。
     */
    private fun setGaidInfo(time: Long, limited: Boolean, success: Boolean) {
        gaidInfo = GaidInfo(time, limited, success)
    }

    /**
     * 获取设备注册重试次数。
     * 开启设备注册优化时默认 100，可被配置与缓存覆盖（缓存优先）；否则为 10。
     */
    private fun getRetryCountConfig(): Int {
        val config = ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig
        val isEnabled = config?.deviceRegisterOptimization == true
        if (!isEnabled) return 10
        // Without the optimization the count is fixed at 10. With it, the cached value beats the
        // config value, and non-positive values are ignored. For example, config 30 and cache 50
        // give 50, config 30 and cache -1 give 30, and neither positive gives 100.
        var count = 100
        val configValue = ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig?.deviceRegisterRetryCount
        if (configValue != null && configValue > 0) {
            count = configValue
        }
        val remoteValue = ModuleManager.getService(ICacheService::class.java)
            ?.optInt("device_register_retry_count", -1)
        if (remoteValue != null && remoteValue > 0) {
            count = remoteValue
        }
        return count
    }

    /**
     * 初始化缓存，委托到 CoreModuleIniter.initCache()。
     */
    @JvmStatic
    fun initCache(app: Context) {
        CoreModuleIniter.initCache(app)
    }

    /**
     * 应用 boost 模块的启动优化，未集成该模块时仅打印警告。
     *
     * @param app 标准上下文
     */
    @JvmStatic
    fun applyBoostOptimizations(app: Context) {
        try {
            // Any Throwable from either call becomes a warning, so startup continues without the
            // boost module.
            ModuleManager.getService(IBoostService::class.java)?.disableClassVerify(app)
            ModuleManager.getService(IBoostService::class.java)?.shrinkVM(app)
        } catch (e: Throwable) {
            Log.w("gsdk_init", "you didn't assemble boost module")
        }
    }

    /**
     * 初始化压缩服务并加载 so。
     *
     * @param app 标准上下文
     */
    @JvmStatic
    fun initCompress(app: Context) {
        try {
            val compressService = ModuleManager.getService(ICompressService::class.java)
            if (compressService != null) {
                // Preferences go through a PreferenceStore backed by the cache service, and the
                // compress module's monitor events go through MonitorForwarder.
                compressService.init(
                    app as Application,
                    CompressConfig.Builder()
                        .preferences(
                            PreferenceStore("zoin—sp", ModuleManager.getService(ICacheService::class.java)!!)
                        )
                        .monitor(MonitorForwarder())
                        .build()
                )
                // The so is loaded only after init returns. A failure in either step is logged and
                // swallowed, and nothing happens when the service is not registered.
                compressService.doSoLoad()
            }
        } catch (e: Throwable) {
            Log.e("gsdk_init", "something wrong when do compress init ", e)
        }
    }

    /**
     * 读取本地保存的位置信息并写入 AppLog 自定义请求头。
     */
    private fun updateLocationHeaders(app: Context) {
        // Nothing changes when no location has been saved.
        LocationCommon.getLocationInfoFromSp(app)?.let { locationInfo ->
            ApplogUtils.updateCustomHeadersLocation(locationInfo)
        }
    }

    /**
     * 检查 SharedPreferences 中的 "event_send_host" 是否非空。
     */
    private fun hasEventSendHost(app: Context): Boolean {
        val url = SpUtil.getSharedPreferences("event_send_host", app, "")
        return !TextUtils.isEmpty(url)
    }

    // ==================== 遥测事件 ====================

    /**
     * 发送 launch 事件。
     *
     * @param launchType 启动类型（"frontend" 或 "backend"）
     * @param deviceIdStartTime 开始获取 did 的时间
     * @param deviceIdEndTime 获取到 did 的时间
     * @param gaidInfo 获取gaid的耗时和结果
     */
    @JvmStatic
    fun sendLaunchLog(
        launchType: String,
        deviceIdStartTime: Long,
        deviceIdEndTime: Long,
        gaidInfo: GaidInfo
    ) {
        val params = JSONObject()
        try {
            params.put("launch_type", launchType)
            params.put("growth_deepevent", "1")
            params.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
            // did_time becomes a string such as [1000, 1500, 500]: the start time, the end time
            // and their difference, in wall-clock milliseconds.
            params.put("did_time", mutableListOf(
                deviceIdStartTime, deviceIdEndTime, deviceIdEndTime - deviceIdStartTime
            ).toString())
            // Uses the data class toString, for example GaidInfo(time=120, limited=false,
            // success=true).
            params.put("gaid_info", gaidInfo.toString())
        } catch (e: JSONException) {
            Timber.e("send launch log error:" + e.cause + " " + e.localizedMessage)
        }
        Timber.tag("AppLog").d("send mgame_launch event, params: %s", params)
        // The event is sent even after a JSONException, carrying whatever fields were put before
        // it.
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("launch", params)
    }

    /**
     * 发送 gsdk_initialization_success 事件。
     *
     * @param code 初始化错误码
     * @param message 错误信息
     * @param isLocalInit 是否是本地初始化
     */
    @JvmStatic
    fun sendInitSuccessLog(code: Int, message: String, isLocalInit: Boolean) {
        ModuleManager.getService(IGLogService::class.java)?.d(
            "gsdk_init",
            GLogPathData.Builder("sendGsdkInitializationSuccess")
                .setCurrentClass(javaClass.simpleName)
                .setCurrentMethod("sendGsdkInitializationSuccess")
                .build()
        )
        try {
            val eventParams = JSONObject()
            val currentTime = SystemClock.uptimeMillis()
            // Measured from didCallUptime, which sendDidCallbackLog moves forward on each did
            // callback.
            eventParams.put("time", currentTime - didCallUptime)
            eventParams.put("error_code", code.toString())
            eventParams.put("error_message", message)
            // If activityTracker is null, because this is not the main process or trackAppStart
            // has not run, no activities are counted and the app is not taken as in foreground.
            val count = activityTracker?.getActivityCount() ?: 0
            // foreground is consulted only when no activity is counted. For example, count 2 gives
            // frontend, count 0 with isAppInForeground true gives frontend, and count 0 otherwise
            // gives backend.
            val foreground = count <= 0 && activityTracker?.isAppInForeground() == true
            val launchType = if (count > 0 || foreground) "frontend" else "backend"
            eventParams.put("launch_type", launchType)
            eventParams.put("local", if (isLocalInit) 1 else 0)
            eventParams.put("init_time", currentTime - initStartUptime)
            eventParams.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
            ModuleManager.getService(IMainInternalService::class.java)?.sendLog("gsdk_initialization_success", eventParams)
        } catch (t: Throwable) {
            Timber.tag("gsdk_init").e("sendGsdkInitializationSuccess error, %s", t.toString())
        }
    }

    /**
     * 注册 Timber Tree。
     * 尚未注册时按 SdkCoreData.isDebug() 选择 debug/release 的 Tree。
     */
    @JvmStatic
    fun plantTimberTree() {
        // Plants a tree only when none exists, so repeated calls keep the first choice, including
        // a tree planted elsewhere.
        if (Timber.treeCount() == 0) {
            if (SdkCoreData.getInstance().isDebug()) {
                Timber.plant(ThreadAwareDebugTree())
            } else {
                Timber.plant(ReleaseTree())
            }
        }
    }
}
