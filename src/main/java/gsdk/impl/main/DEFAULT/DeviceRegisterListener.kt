/*
 * Turns device-registration callbacks into steps of SdkInitializer's startup. A callback may hand
 * a device id to SdkInitializer.initAfterDidReady and update the shared flags held in
 * SdkInitializer. Each callback ends with triggerBootIfIdsReady, which signals the boot manager
 * once both did and iid exist. The deviceInfo update broadcast is sent only while the
 * deviceInfoUpdated flag is still false, and a timeout broadcast follows five counted
 * first-request failures. The engine callback and context given at construction are passed through
 * unchanged.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.ss.android.common.applog.TeaAgent
import com.ss.android.deviceregister.DeviceRegisterManager

/**
 * 设备注册结果回调处理器。
 *
 * <p>经由 [SdkInitializer.startInit] 注册到 DeviceRegisterManager。
 */
class DeviceRegisterListener(
    private val callback: ICallback<SdkEngineCallback>,
    private val context: Context
) : DeviceRegisterManager.a_2 {

    /** 设备注册信息（did/iid）变化回调。 */
    override fun onDeviceRegistrationInfoChanged(did: String, iid: String) {
        if (!TextUtils.isEmpty(did)) {
            // Passed as not local and changed. doInitAfterDidReady stops early once a did has been
            // handled, so a repeat here only re-runs its install-id step.
            SdkInitializer.initAfterDidReady(did, false, true, callback)
        }
        SdkInitializer.triggerBootIfIdsReady()
    }

    /** 远程配置更新回调。首次请求失败时累计次数，达到 5 次通知超时；did 更新后继续初始化。 */
    override fun onRemoteConfigUpdate(isDidChanged: Boolean, isFirstDidRequestFail: Boolean) {
        // Failures are counted only while no timeout has been raised and no device info has
        // arrived. For example, the fifth such callback moves the count from 4 to 5 and raises the
        // timeout, which notifyDeviceInfoTimeout sends at most once.
        if (!isDidChanged && isFirstDidRequestFail && !SdkInitializer.isDeviceInfoTimedOut() && !SdkInitializer.isDeviceInfoUpdated()) {
            SdkInitializer.setRetryCount(SdkInitializer.getRetryCount() + 1)
            if (SdkInitializer.getRetryCount() >= 5) {
                SdkInitializer.notifyDeviceInfoTimeout()
            }
        }
        if (isDidChanged) {
            if (!SdkInitializer.isDeviceInfoUpdated()) {
                val localBroadcastManager = LocalBroadcastManager.getInstance(SdkCoreData.appContext)
                localBroadcastManager.sendBroadcast(Intent("GSDK_deviceInfo_update_notification"))
            }
            SdkInitializer.setDeviceInfoUpdated(true)
            // The did is read back from TeaAgent because this callback carries only flags, not the
            // id itself.
            val did = TeaAgent.getServerDeviceId()
            SdkInitializer.initAfterDidReady(did, false, false, callback)
        } else if (isFirstDidRequestFail) {
            ModuleManager.getService(IGLogService::class.java)?.e("gsdk_init", "first device register request fail")
            if (ModuleManager.getService(IMainInternalService::class.java)?.isDebug == true) {
                Toast.makeText(context, "首次设备注册请求失败", Toast.LENGTH_SHORT).show()
            }
        }
        val did = TeaAgent.getServerDeviceId()
        // DeviceRegisterListener passes its isDidChanged and isFirstDidRequestFail flags into the
        // isDidRequestSuccess and isDidNotPrevious parameters.
        SdkInitializer.sendDidRequestCallbackLog(did, isDidChanged, isFirstDidRequestFail)
        SdkInitializer.triggerBootIfIdsReady()
    }

    /** 本地 did 加载回调。 */
    override fun onDidLoadLocally(isLoadLocal: Boolean) {
        if (isLoadLocal) {
            if (!SdkInitializer.isDeviceInfoUpdated()) {
                val localBroadcastManager = LocalBroadcastManager.getInstance(SdkCoreData.appContext)
                localBroadcastManager.sendBroadcast(Intent("GSDK_deviceInfo_update_notification"))
            }
            SdkInitializer.setDeviceInfoUpdated(true)
            // Setting deviceInfoUpdated just above also stops failure counting in
            // onRemoteConfigUpdate for the rest of the process.
            SdkInitializer.setDidLoadedLocally(true)
            val didLocal = TeaAgent.getServerDeviceId()
            SdkInitializer.initAfterDidReady(didLocal, true, false, callback)
        }
        SdkInitializer.triggerBootIfIdsReady()
    }
}
