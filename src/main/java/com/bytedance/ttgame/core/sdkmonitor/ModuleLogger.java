/*
 * Routes a module's debug, info and error lines to android.util.Log, with the module name as the
 * log tag and the caller's tag as a message prefix.
 */
package com.bytedance.ttgame.core.sdkmonitor;

import android.util.Log;

import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;

/** A module's log, written to the system log under the module's name. */
public class ModuleLogger implements IModuleLogger {

    private final String module;

    public ModuleLogger(String module) {
        this.module = module;
    }

    @Override
    public void d(String tag, String message) {
        // With module "account", tag "login" and message "ok", this logs "login: ok" under the tag
        // "account".
        Log.d(module, tag + ": " + message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(module, tag + ": " + message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(module, tag + ": " + message);
    }
}
