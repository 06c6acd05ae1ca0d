package com.bytedance.ttgame.audio;

import android.util.Log;

/**
 * The audio hook's logcat lines, under the tag "AudioHook" unless one is given.
 */
public class AudioLog {
    private static final String TAG = "AudioHook";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
