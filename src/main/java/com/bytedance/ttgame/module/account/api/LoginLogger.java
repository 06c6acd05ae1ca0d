package com.bytedance.ttgame.module.account.api;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

/** The account module's log lines, through the log service. */
public class LoginLogger {

    public static void d(String tag, String message) {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.e(tag, message);
        }
    }

    public static void e(String tag, Throwable throwable) {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.e(tag, throwable);
        }
    }
}
