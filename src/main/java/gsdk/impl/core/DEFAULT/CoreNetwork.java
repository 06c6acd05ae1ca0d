package gsdk.impl.core.DEFAULT;

import com.ss.android.common.applog.UrlConfig;

/** Where the event log and device registration send to. */
public class CoreNetwork {

    public static UrlConfig getDefaultConfig() {
        return new UrlConfig("/service/2/app_log/", "/service/2/device_register/");
    }
}
