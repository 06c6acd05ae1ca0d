package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permissions for an activity: granted ones are answered at once, the others are asked for and answered
 * with the user's choice. The asking activity hands its permission results to onRequestPermissionsResult.
 */
public class PermissionMediator {

    private static final AtomicInteger nextRequestCode = new AtomicInteger(0x4d00);
    private static final Map<Integer, Pending> pending = new ConcurrentHashMap<>();

    /** Answers through onPermissionRequest(boolean, String). */
    public static void checkPermission(Activity activity, String permission, DefaultPermissionRequest request) {
        if (PermissionUtil.hasPermissions(activity, new String[]{permission})) {
            request.onPermissionRequest(true, permission);
        } else {
            ask(activity, new Pending(request, new String[]{permission}, true));
        }
    }

    /** Answers through onPermissionRequest(boolean, String[], int[]); granted only when all are. */
    public static void checkPermission(Activity activity, String[] permissions, DefaultPermissionRequest request) {
        if (PermissionUtil.hasPermissions(activity, permissions)) {
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            request.onPermissionRequest(true, permissions, grantResults);
        } else {
            ask(activity, new Pending(request, permissions, false));
        }
    }

    private static void ask(Activity activity, Pending request) {
        int requestCode = nextRequestCode.getAndIncrement();
        pending.put(requestCode, request);
        activity.requestPermissions(request.permissions, requestCode);
    }

    /** The asking activity's permission result; an interrupted request (empty results) counts as denied. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Pending request = pending.remove(requestCode);
        if (request == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (request.single) {
            request.request.onPermissionRequest(granted, request.permissions[0]);
        } else {
            request.request.onPermissionRequest(granted, request.permissions, grantResults);
        }
    }

    private static class Pending {
        final DefaultPermissionRequest request;
        final String[] permissions;
        final boolean single;

        Pending(DefaultPermissionRequest request, String[] permissions, boolean single) {
            this.request = request;
            this.permissions = permissions;
            this.single = single;
        }
    }

    /** The answer to a permission check; callers override the form they asked in. */
    public static class DefaultPermissionRequest {

        public void onPermissionRequest(boolean isGranted, String permission) {
        }

        public void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults) {
        }
    }
}
