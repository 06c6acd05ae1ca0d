/*
 * Reads the running app's own package record to give its version code and version name, and reads
 * its label for the app name. Each version getter falls back to 0 or "" when the package manager
 * cannot find the package.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The int cast keeps the low 32 bits of the long code, which hold the versionCode part.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
