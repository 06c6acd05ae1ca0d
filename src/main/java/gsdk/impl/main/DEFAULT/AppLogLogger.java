package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.ss.android.common.applog.AppLog;

/** Sends the event log's own log lines to the SDK log. */
public class AppLogLogger implements AppLog.ILogger {

    private final IGLogService logService;

    public AppLogLogger(IGLogService logService) {
        this.logService = logService;
    }

    @Override
    public void log(String message) {
        logService.d("AppLog", message);
    }
}
