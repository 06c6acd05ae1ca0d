/*
 * Sends the protocol module's lines to the SDK log service, which is looked up on each call. log
 * writes at debug level and e at error level; with no service registered, nothing is written.
 */
package gsdk.impl.compliance.protocol;

import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

/** The protocol module's log lines, through the log service. */
public class ProtocolLogger {

    public static void log(String tag, String message) {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.d(tag, message);
        }
    }

    /**
     * Appends the stack trace after a newline and logs the result at debug level, not error level.
     */
    public static void log(String tag, String message, Throwable throwable) {
        log(tag, message + "\n" + Log.getStackTraceString(throwable));
    }

    public static void e(String tag, String message) {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.e(tag, message);
        }
    }
}
