package com.bytedance.ttgame.main.internal.log;

import timber.log.Timber;

/** Debug builds log everything, with the thread each line comes from. */
public class ThreadAwareDebugTree extends Timber.DebugTree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        super.log(priority, tag, "[" + Thread.currentThread().getName() + "] " + message, t);
    }
}
