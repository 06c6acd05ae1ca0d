// Replacement of the event-log library's entry point (the SDK maker's library): starts the event log and
// device registration, and answers the device ids.
package com.ss.android.common.applog;

import android.os.SystemClock;

import com.ss.android.deviceregister.DeviceRegisterManager;

public class TeaAgent {

    public static void init(TeaConfig config) {
        AppLog.init(config);
        long start = SystemClock.elapsedRealtime();
        if (config.gaidMonitor != null) {
            // No advertising-id provider on this device: the lookup ends at once, without an id.
            config.gaidMonitor.onGaidResult(SystemClock.elapsedRealtime() - start, false, false);
        }
        DeviceRegisterManager.init(config.context);
    }

    public static String getServerDeviceId() {
        return DeviceRegisterManager.getDeviceId();
    }

    public static String getInstallId() {
        return DeviceRegisterManager.getInstallId();
    }
}
