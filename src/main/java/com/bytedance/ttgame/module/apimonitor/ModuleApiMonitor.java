/*
 * Writes one debug line to the SDK log when a module API call starts and another when it ends.
 * Both go through trace with a phase word.
 */
package com.bytedance.ttgame.module.apimonitor;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

import java.util.Arrays;

/** Traces a module's API calls: each entry and exit, with the interface, method and signature, to the SDK log. */
public class ModuleApiMonitor {

    public void onApiEnter(String module, String api, String impl, String method, String[] parameterTypes, String returnType) {
        trace("enter", module, impl, method, parameterTypes, returnType);
    }

    public void onApiExit(String module, String api, String impl, String method, String[] parameterTypes, String returnType) {
        trace("exit", module, impl, method, parameterTypes, returnType);
    }

    /**
     * The log service is looked up on every call, and nothing is written when it is null. For
     * example, impl "Impl", method "m", types {"int", "java.lang.String"} and return "void" log
     * "enter mod Impl.m[int, java.lang.String]:void".
     */
    private static void trace(String phase, String module, String impl, String method, String[] parameterTypes, String returnType) {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.d("ModuleApiMonitor", phase + " " + module + " " + impl + "." + method
                    + Arrays.toString(parameterTypes) + ":" + returnType);
        }
    }
}
