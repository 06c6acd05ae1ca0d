/*
 * Starts the app as Android would: the providers and SDK initialization run, then SplashActivity
 * starts GameActivity, and the start-up events recorded in AppLog are checked. The second test
 * uses AppLaunchLifecycleCallback to count visible activities as the game goes to the background
 * and comes back.
 */
package com.evrivel.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import gsdk.impl.main.DEFAULT.AppLaunchLifecycleCallback;

/**
 * Android creates GameApplication, the SDK initializes with a device id, the launcher starts
 * the game; the start-up events are sent. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameApplicationStartTest {

    @Test
    public void appStartsSdkAndLauncher() {
        TestHost.startProviders();
        TestHost.idle();
        // Once idle has let initialization run, the device id must be non-empty.
        String did = Rocket.getInstance().getDeviceID(RuntimeEnvironment.getApplication());
        assertFalse(did.isEmpty());
        assertTrue(GameApplication.isGsdkInit);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // SplashActivity starts the game; Robolectric only records the intent, and the test builds
        // GameActivity from it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(GameActivity.class, next).setup();
        TestHost.idle();
        assertTrue(GameApplication.isAppInForeground());

        List<String> names = TestHost.eventNames();
        for (String event : new String[] {"attach_base_end", "guide_flow", "init_start", "init_did_call", "init_did_cb",
                "launch", "init_end", "gsdk_initialization_success", "app_enterForeground", "app_launch"}) {
            assertTrue(event + " in " + names, names.contains(event));
        }
        // launch must be recorded exactly once, even though two activities were created.
        assertEquals(1, Collections.frequency(names, "launch"));
        // The event names are taken to be in the same order as AppLog.getEvents(), so a name's
        // index finds that event's params.
        JSONObject initEnd = AppLog.getEvents().get(names.indexOf("init_end")).optJSONObject("params");
        assertTrue(initEnd.optJSONObject("times").has("after_account_init"));
        assertFalse(initEnd.optString("login_id").isEmpty());
        // did_time is a bracketed list: "[120, 340]" loses its brackets and spaces to become
        // "120,340", which splits into two longs. The first must be positive and no later than the
        // second; with fewer than two values, the indexing or parsing throws.
        String[] didTime = AppLog.getEvents().get(names.indexOf("launch")).optJSONObject("params")
                .optString("did_time").replaceAll("[\\[\\] ]", "").split(",");
        assertTrue(String.join(",", didTime), Long.parseLong(didTime[0]) > 0
                && Long.parseLong(didTime[0]) <= Long.parseLong(didTime[1]));
    }

    /** The start's activity count (launch_type) counts the visible activities: the game back from the background is one. */
    @Test
    public void theActivityCountFollowsTheGameToTheBackgroundAndBack() {
        AppLaunchLifecycleCallback tracker = new AppLaunchLifecycleCallback();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(1, tracker.getActivityCount());
        // Stopping the game leaves no visible activity; restarting and resuming it counts it
        // again.
        game.pause().stop();
        assertEquals(0, tracker.getActivityCount());
        game.restart().resume();
        assertEquals(1, tracker.getActivityCount());
    }
}
