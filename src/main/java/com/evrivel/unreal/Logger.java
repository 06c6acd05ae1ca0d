package com.evrivel.unreal;

import android.util.Log;

/** The game shell's log: one tag, named by module and class. */
public class Logger {

    private final String tag;

    public Logger(String module, String name) {
        tag = module + "_" + name;
    }

    public void verbose(String message) {
        Log.v(tag, message);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }
}
