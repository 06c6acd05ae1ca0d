/*
 * Logs the start of monitoring on the first call; once started is set, later calls do nothing.
 */
package com.bytedance.ttgame.core.monitor;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;

/** Performance monitoring, started once the did is ready. */
public class MonitorManager {

    /**
     * Volatile, so a call on another thread sees the flag once it is set.
     */
    private static volatile boolean started;

    public static void initMonitor(Context context, boolean isOversea, SdkConfig config) {
        if (!started) {
            started = true;
            Log.d("gsdk_monitor", "monitor started, oversea=" + isOversea);
        }
    }
}
