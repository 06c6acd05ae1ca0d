// Replacement of the maker's network library logger: lines go to the Android log.
package com.ttnet.org.chromium.base;

import android.util.Log;

public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
