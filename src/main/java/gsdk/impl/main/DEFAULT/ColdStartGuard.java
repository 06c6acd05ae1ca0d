package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

/**
 * Stops SDK init in a process that Android cold-starts for a background component (no main
 * process): such a process gets no init.
 */
public class ColdStartGuard {

    public static final ColdStartGuard instance = new ColdStartGuard();

    public boolean isColdStart(Context context) {
        return !ProcessUtils.getProcessName(context).startsWith(context.getPackageName());
    }

    public void handleColdStart(Context context) {
        Log.w("gsdk_init", "init skipped in process " + ProcessUtils.getProcessName(context));
    }
}
