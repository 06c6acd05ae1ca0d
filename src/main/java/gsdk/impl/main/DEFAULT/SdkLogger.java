package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

/** SDK log lines under a tag, through the log service. */
public class SdkLogger {

    public static void log(String tag, String message) {
        IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (logService != null) {
            logService.d(tag, message);
        }
    }
}
