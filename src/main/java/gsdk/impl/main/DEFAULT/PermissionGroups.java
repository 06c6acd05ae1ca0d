/*
 * Maps numeric permission group ids to sets of Android permission names and answers whether the
 * app holds any permission of a group. The static block fills each set and registers it under its
 * id: 1 camera, 4 microphone, 6 location, 7 contacts, 8 phone, 10 storage. PermissionUtils uses
 * these ids both as keys of the state map it reports and as the type when a state is changed.
 * Every check counts a group as granted as soon as one of its permissions is granted.
 */
package gsdk.impl.main.DEFAULT;

import android.Manifest;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionGroups {

    /**
     * The map holds the same set objects as the named fields below, so a change through either is
     * seen by both. Ids 2, 3, 5 and 9 have no entry.
     */
    public static final Map<Integer, Set<String>> permissionGroupsById = new HashMap<>();

    public static final Set<String> cameraPermissions = new HashSet<>();
    public static final Set<String> microphonePermissions = new HashSet<>();
    public static final Set<String> locationPermissions = new HashSet<>();
    public static final Set<String> contactPermissions = new HashSet<>();
    public static final Set<String> phonePermissions = new HashSet<>();
    public static final Set<String> storagePermissions = new HashSet<>();

    static{
        cameraPermissions.add(Manifest.permission.CAMERA);
        permissionGroupsById.put(1, cameraPermissions);
        microphonePermissions.add(Manifest.permission.RECORD_AUDIO);
        permissionGroupsById.put(4, microphonePermissions);
        locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionGroupsById.put(6, locationPermissions);
        contactPermissions.add(Manifest.permission.READ_CONTACTS);
        contactPermissions.add(Manifest.permission.WRITE_CONTACTS);
        contactPermissions.add(Manifest.permission.GET_ACCOUNTS);
        permissionGroupsById.put(7, contactPermissions);
        phonePermissions.add(Manifest.permission.READ_PHONE_STATE);
        phonePermissions.add(Manifest.permission.CALL_PHONE);
        phonePermissions.add(Manifest.permission.READ_CALL_LOG);
        phonePermissions.add(Manifest.permission.WRITE_CALL_LOG);
        phonePermissions.add(Manifest.permission.ADD_VOICEMAIL);
        phonePermissions.add(Manifest.permission.USE_SIP);
        phonePermissions.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        permissionGroupsById.put(8, phonePermissions);
        storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storagePermissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        permissionGroupsById.put(10, storagePermissions);
    }

    /**
     * The id must be a registered key. An id such as 2 makes get return null, and the for-each
     * then throws NullPointerException.
     */
    public static boolean hasAnyPermission(Context context, Integer permissionGroupId) {
        for (String permission : permissionGroupsById.get(permissionGroupId)) {
            if (PermissionUtils.hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a single-member set, this is the same as one hasPermission call on CAMERA. The
     * microphone and location checks below work the same way.
     */
    public static boolean hasCameraPermission(Context context) {
        for (String permission : cameraPermissions) {
            if (PermissionUtils.hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasMicrophonePermission(Context context) {
        for (String permission : microphonePermissions) {
            if (PermissionUtils.hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLocationPermission(Context context) {
        for (String permission : locationPermissions) {
            if (PermissionUtils.hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any of READ_CONTACTS, WRITE_CONTACTS or GET_ACCOUNTS is granted.
     */
    public static boolean hasContactsPermission(Context context) {
        for (String permission : contactPermissions) {
            if (PermissionUtils.hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any of the seven phone permissions is granted. For example, only
     * READ_PHONE_STATE granted gives true even when CALL_PHONE is denied.
     */
    public static boolean hasPhonePermission(Context context) {
        for (String permission : phonePermissions) {
            if (PermissionUtils.hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any one of the three storage permissions is granted, for example
     * READ_EXTERNAL_STORAGE alone.
     */
    public static boolean hasStoragePermission(Context context) {
        for (String permission : storagePermissions) {
            if (PermissionUtils.hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }
}
