/*
 * Sends the age gate's info and error lines to the SDK log service, which is looked up on each
 * call. When no service is registered, the line is dropped silently.
 */
package gsdk.impl.compliance.agegate;

import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

/** The age gate's log lines, through the log service. */
public class LogUtil {

    public static void i(String tag, String message) {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.i(tag, message);
        }
    }

    /**
     * The stack trace follows the message after a newline, all as a single error line.
     */
    public static void e(String tag, String message, Throwable throwable) {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.e(tag, message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
