/*
 * Holds the static application context and an eagerly built singleton; isDebug asks ModuleManager
 * on each call rather than caching the answer.
 */
package com.bytedance.ttgame.core.coredata;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.ss.android.common.applog.AppLog;

/** Process-wide core state: the application context, set first at start. */
public class SdkCoreData implements AppLog.ILogSessionHook {

    /**
     * Public, and null until start assigns it.
     */
    public static Context appContext;

    private static final SdkCoreData INSTANCE = new SdkCoreData();

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return ModuleManager.INSTANCE.isDebug();
    }
}
