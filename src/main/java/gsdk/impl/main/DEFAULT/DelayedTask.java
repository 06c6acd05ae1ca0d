package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

/** Runs 10 s after the event log starts: sends what the start-up queued. */
public class DelayedTask implements Runnable {

    public DelayedTask(Context context) {
    }

    @Override
    public void run() {
        AppLog.flush();
    }
}
