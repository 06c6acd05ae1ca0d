package com.bytedance.ttgame.framework.module.util;

import android.content.Context;

import gsdk.impl.main.DEFAULT.PermissionUtils;

/** Runtime permission state of several permissions at once. */
public class PermissionUtil {

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
