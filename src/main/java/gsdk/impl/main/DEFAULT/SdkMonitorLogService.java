package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Callable;

/** The SDK monitor: its records go to the event log, with the device id once it is known. */
public class SdkMonitorLogService implements ISdkMonitorLogService {

    private volatile String did = "";

    @Override
    public void initMonitor(Context context, String did, SdkConfig config, JSONObject extra, Callable<String> sessionKeyProvider) {
        this.did = did;
    }

    @Override
    public void monitorCommonLog(String name, JSONObject data) {
        send(name, data);
    }

    @Override
    public void monitorEvent(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject data = new JSONObject();
        try {
            data.put("category", category).put("metric", metric).put("extra", extra);
        } catch (JSONException ignored) {
        }
        send(name, data);
    }

    private void send(String name, JSONObject data) {
        JSONObject params = new JSONObject();
        try {
            params.put("monitor_did", did).put("data", data);
        } catch (JSONException ignored) {
        }
        AppLog.onEventV3("monitor_" + name, params);
    }
}
