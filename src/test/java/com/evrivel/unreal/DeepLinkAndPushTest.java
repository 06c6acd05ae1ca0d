/*
 * Checks how SplashActivity handles a deep link and a push tap. A deep link value is stored in
 * GameApplication while no user is logged in. A push reopens SplashActivity, or, once GameActivity
 * exists, goes to the game with its URL. The started helper drains Robolectric's record of started
 * activities, so each check sees only the starts from the step before it.
 */
package com.evrivel.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.module.push.impl.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** A deep link and a push reach the game through the attribution and push services. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkAndPushTest {

    private static Intent launch(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    /** What a tap on a push notification launches. */
    private static Intent pushTap() {
        return launch(SplashActivity.class).putExtra(PushService.EXTRA_OPEN_URL, "https://example.test/news")
                .putExtra(PushService.EXTRA_EXT, "{}");
    }

    @Test
    public void deepLinkIsStoredWhileNoUserIsLoggedIn() {
        TestHost.idle();
        // The query value is decoded, so deep_link_value=event%2F42 is stored as "event/42", and
        // nothing is queued for the game in NativeCallBack.deepLinks.
        Intent intent = launch(SplashActivity.class).setData(Uri.parse("evrivel://open?deep_link_value=event%2F42&c=x"));
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        assertEquals("event/42", GameApplication.mAfDeepLinkUrl);
        assertTrue(NativeCallBack.deepLinks.isEmpty());

        // A link without deep_link_value leaves the stored value as it was.
        Robolectric.buildActivity(SplashActivity.class, launch(SplashActivity.class).setData(Uri.parse("evrivel://open?other=1"))).setup();
        assertEquals("event/42", GameApplication.mAfDeepLinkUrl);
    }

    /** The activities started since the last call, by class name (with NEW_TASK marked by a "+"). */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            boolean newTask = (i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
            // getShortClassName drops the package, so GameActivity started with
            // FLAG_ACTIVITY_NEW_TASK reads ".GameActivity+".
            names.add(i.getComponent().getShortClassName() + (newTask ? "+" : ""));
        }
        return names;
    }

    @Test
    public void pushOpensSplashWithoutGameAndTheUrlInTheGame() {
        // Drains starts from earlier steps, so the next list holds only the starts caused by the
        // push tap.
        started();
        Robolectric.buildActivity(SplashActivity.class, pushTap()).create();
        assertTrue(started().contains(".SplashActivity+"));
        assertNull(GameActivity.openedUrl);

        // With the game activity created, the same push tap starts the game as a new task and
        // hands it the URL.
        Robolectric.buildActivity(GameActivity.class).setup();
        started();
        Robolectric.buildActivity(SplashActivity.class, pushTap()).create();
        assertTrue(started().contains(".GameActivity+"));
        assertEquals("https://example.test/news", GameActivity.openedUrl);
    }
}
