/*
 * Timber tree that drops lines below WARN and writes the rest straight to logcat.
 */
package com.bytedance.ttgame.main.internal.log;

import android.util.Log;

import timber.log.Timber;

/** Release builds log warnings and errors only. */
public class ReleaseTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        // WARN (5), ERROR (6) and ASSERT (7) pass; VERBOSE, DEBUG and INFO are dropped.
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag == null ? "gsdk" : tag, message);
    }
}
