/*
 * Adapts the compression module's IMonitor reports to the SDK's monitor log service, which is
 * looked up again on every event, so an event is dropped without error when that service is not
 * registered.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.compress.api.IMonitor

import org.json.JSONObject

/**
 * 压缩服务的监控上报回调。
 *
 * <p>将 [IMonitor] 上报的事件转发到 [ISdkMonitorLogService]。
 */
class MonitorForwarder : IMonitor {

    override fun monitorEvent(
        eventName: String,
        categoryJson: JSONObject?,
        metricJson: JSONObject?,
        extraJson: JSONObject?
    ) {
        val monitorService = ModuleManager.getService(
            ISdkMonitorLogService::class.java
        )
        monitorService?.monitorEvent(eventName, categoryJson, metricJson, extraJson)
    }
}
