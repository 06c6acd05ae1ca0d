/*
 * Uses a bare Activity whose application has only CAMERA granted, together with the permissions
 * declared in the test manifest. getAllPermissionsStates returns a map from group id to granted
 * state. changePermissionState opens the app-details settings page for this package whenever the
 * requested change needs the user.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Permission states per group of the manifest's permissions, and the app's settings page. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void statesOfDeclaredGroupsAndSettingsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Map<Integer, Boolean> expected = new HashMap<>();
        expected.put(1, true);
        expected.put(10, false);
        // With only CAMERA granted, group 1 reads true and group 10 reads false, and no other
        // declared group appears.
        assertEquals(expected, PermissionUtils.getAllPermissionsStates(activity));

        // Asking to enable a group that is not granted starts the settings activity, as the next
        // started intent shows.
        PermissionUtils.changePermissionState(activity, 10, true);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the test application's package name.
        assertEquals("package:com.evrivel.unreal", settings.getDataString());
    }

    @Test
    public void grantedGroupOpensSettingsOnlyToRevoke() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // Asking to enable a group that is already granted starts nothing; asking to disable it
        // opens settings.
        PermissionUtils.changePermissionState(activity, 1, true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        PermissionUtils.changePermissionState(activity, 1, false);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
