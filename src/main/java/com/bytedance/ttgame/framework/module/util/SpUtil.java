/*
 * Reads and writes string and boolean values in the private preferences file named after the
 * package plus "_preferences". Every getter and setter reopens that file through the private
 * helper, so they all share one store. Writes use apply, which updates memory at once and saves to
 * disk in the background.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Values in the app's default SharedPreferences. */
public class SpUtil {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getSharedPreferences(String key, Context context) {
        // A missing key yields null.
        return getSharedPreferences(key, context, null);
    }

    public static String getSharedPreferences(String key, Context context, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setSharedPreferences(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
