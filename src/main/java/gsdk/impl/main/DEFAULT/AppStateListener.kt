/*
 * Reacts to the app moving between foreground and background, as reported through the
 * LifecycleListener that SdkInitializer.startInit installs via a LifecycleCallbackAdapter. Each
 * switch is logged as an event through IMainInternalService. Entering the foreground may also
 * re-request device info, and entering the background flushes AppLog.
 */
package gsdk.impl.main.DEFAULT

import android.text.TextUtils
import android.util.Log

import com.bytedance.ttgame.core.init.LifecycleListener
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.ss.android.common.applog.AppLog

import org.json.JSONObject

/**
 * 应用前后台状态监听器。
 *
 * <p>通过实现 [LifecycleListener] 接口监听应用前后台切换，
 * 并在切换到前台时补拉设备信息。
 */
class AppStateListener : LifecycleListener {

    /** 应用进入前台回调。发送 app_enterForeground 事件，开启设备注册优化且设备 id 为空时重新请求。 */
    override fun onForground() {
        Log.e("gsdk_init", "PAGE FORGROUND")
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(
            "app_enterForeground",
            JSONObject()
        )
        // Comparing with true turns a missing service or config into false, so the device-id retry
        // below runs only when the optimization is explicitly on.
        val deviceRegisterOptimization =
            ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig?.deviceRegisterOptimization == true
        if (deviceRegisterOptimization &&
            TextUtils.isEmpty(DeviceInfoFetcher.getInstance().deviceId)
        ) {
            DeviceInfoFetcher.getInstance().sendAsyncRequest(1)
        }
    }

    /** 应用进入后台回调。发送 app_enterBackground 事件并刷新日志。 */
    override fun onBackground() {
        Log.e("gsdk_init", "PAGE BACKGROUND")
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(
            "app_enterBackground",
            JSONObject()
        )
        // Flushing here pushes the app_enterBackground event queued just above out of AppLog's
        // buffer rather than leaving it pending.
        AppLog.flush()
    }
}
