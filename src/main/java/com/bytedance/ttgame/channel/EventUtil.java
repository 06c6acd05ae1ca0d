/*
 * Turns flat key, value argument lists into a JSONObject and hands it either to the event-log
 * service (send) or to the SDK monitor service (monitor). Both services are looked up in
 * ModuleManager on every call. The named send helpers fix each event's name and keys, and turn
 * booleans into 1 or 0. When a service is not registered, the event or record is dropped without
 * error.
 */
package com.bytedance.ttgame.channel;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's events, sent through the event log, and its monitor records. */
public class EventUtil {

    public static void sendGsdkInitializationStart(int coldStartCount) {
        send("gsdk_initialization_start", "cold_start_count", coldStartCount);
    }

    public static void sendGsdkInitPay(boolean success) {
        send("gsdk_init_pay", "result", success ? 1 : 0);
    }

    public static void sendGsdkInitAccountStart(String channel) {
        send("gsdk_init_account_start", "channel", channel);
    }

    public static void sendGsdkInitAccountEnd(String channel, boolean success) {
        send("gsdk_init_account_end", "channel", channel, "result", success ? 1 : 0);
    }

    public static void sendGsdkInitializationFail(String code, String message) {
        send("gsdk_initialization_fail", "error_code", code, "error_message", message);
    }

    /** Sends the event with these key, value pairs as its parameters. */
    public static void send(String event, Object... keyValues) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service == null) {
            // With no event-log service registered, the event is lost, not queued.
            return;
        }
        service.sendLog(event, params(keyValues));
    }

    /** Hands the record with these key, value pairs to the SDK monitor. */
    public static void monitor(String name, Object... keyValues) {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorCommonLog(name, params(keyValues));
        }
    }

    private static JSONObject params(Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            // Keys sit at even indexes, each followed by its value: send("e", "a", 1, "b", "x")
            // gives {"a":1,"b":"x"}. A null value leaves its key out, because org.json's put
            // removes a key given null.
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return params;
    }
}
