/*
 * Reads and changes the app's runtime permission state, grouped by the ids defined in
 * PermissionGroups. getAllPermissionsStates takes the permissions declared in the app's manifest
 * from PackageManager and passes them to getPermissionStates. That method reports one boolean for
 * each group that at least one declared permission belongs to. changePermissionState only opens
 * the app's system settings page, and the user makes the actual change there.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {

    /**
     * Returns true only for PERMISSION_GRANTED, so any denied state gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Map<Integer, Boolean> getAllPermissionsStates(Context context) {
        Map<Integer, Boolean> states;
        // requestedPermissions is null when the manifest declares no permissions. The resulting
        // NullPointerException in getPermissionStates is caught here, like a package lookup
        // failure, and the result is an empty map.
        try {
            PackageInfo basicInfo;
            basicInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            states = getPermissionStates(context, basicInfo.requestedPermissions);
        } catch (Exception e) {
            states = new HashMap<>();
            IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
            logService.d("getAllPermissionsStates", e.toString());
        }
        return states;
    }

    /**
     * A granted group with toState false opens settings. A granted group with toState true only
     * logs. A group with nothing granted opens settings whatever toState is. type must be a
     * registered group id.
     */
    public static void changePermissionState(Context context, Integer type, boolean toState) {
        IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
        logService.d("changePermissionState", "permission type: "+type+" toState: "+toState);
        if (PermissionGroups.hasAnyPermission(context, type)) {
            if(toState == false){
                openAppSettings(context);
            }else {
                logService.d("changePermissionState", "permission type:"+type+"already allowed");
            }
        } else {
            openAppSettings(context);
        }
    }

    /**
     * Opens the application-details settings screen for this app's package.
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:"+context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Each group is evaluated once, on the first declared permission that belongs to it, and the
     * checked flags skip its later members. Example: declared CAMERA, READ_CONTACTS and
     * WRITE_CONTACTS give keys 1 and 7 only. The group check covers all members of the group, not
     * just the declared ones. Groups with no declared permission get no key.
     */
    public static Map<Integer, Boolean> getPermissionStates(Context context, String[] permissionStrings) {
        boolean phoneChecked = false,
                contactChecked = false,
                locationChecked = false,
                cameraChecked = false,
                microphoneChecked = false,
                storageChecked = false;
        Map<Integer, Boolean> states = new HashMap<>();
        for (String permission : permissionStrings) {
            if (PermissionGroups.phonePermissions.contains(permission) && !phoneChecked) {
                states.put(8, PermissionGroups.hasPhonePermission(context));
                IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
                logService.d("getAllPermissionsStates", "8");
                phoneChecked = true;
            } else if (PermissionGroups.contactPermissions.contains(permission) && !contactChecked) {
                states.put(7, PermissionGroups.hasContactsPermission(context));
                IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
                logService.d("getAllPermissionsStates", "7");
                contactChecked = true;
            } else if (PermissionGroups.locationPermissions.contains(permission) && !locationChecked) {
                states.put(6, PermissionGroups.hasLocationPermission(context));
                IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
                logService.d("getAllPermissionsStates", "6");
                locationChecked = true;
            } else if (PermissionGroups.cameraPermissions.contains(permission) && !cameraChecked) {
                states.put(1, PermissionGroups.hasCameraPermission(context));
                IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
                logService.d("getAllPermissionsStates", "1");
                cameraChecked = true;
            } else if (PermissionGroups.microphonePermissions.contains(permission) && !microphoneChecked) {
                states.put(4, PermissionGroups.hasMicrophonePermission(context));
                IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
                logService.d("getAllPermissionsStates", "4");
                microphoneChecked = true;
            } else if (PermissionGroups.storagePermissions.contains(permission) && !storageChecked) {
                states.put(10, PermissionGroups.hasStoragePermission(context));
                IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
                logService.d("getAllPermissionsStates", "10");
                storageChecked = true;
            }
        }
        return states;
    }
}
