package gsdk.impl.main.DEFAULT;

import android.content.Context;

/** The CN flavor's device set-up; this build is the i18n flavor. */
public class DeviceInitializer {

    public static void initDevice(Context context) {
    }
}
