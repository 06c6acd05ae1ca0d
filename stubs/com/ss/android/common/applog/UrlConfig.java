// Replacement of the event-log library's URL config (the SDK maker's library): the paths it sends to.
package com.ss.android.common.applog;

public class UrlConfig {

    public final String appLogPath;
    public final String deviceRegisterPath;

    public UrlConfig(String appLogPath, String deviceRegisterPath) {
        this.appLogPath = appLogPath;
        this.deviceRegisterPath = deviceRegisterPath;
    }
}
