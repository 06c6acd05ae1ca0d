/*
 * Names the current process and tells whether it is the main one, meaning the process named after
 * the package.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {

    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        // A null process name falls back to the package name, so isInMainProcess then answers
        // true.
        return name == null ? context.getPackageName() : name;
    }

    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }
}
