package com.evrivel.unreal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What Android does and Robolectric leaves out, and the main looper. */
public final class TestHost {

    /** Android creates the manifest's content providers at start; ProcessLifecycleOwner begins there. */
    public static void startProviders() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.evrivel.unreal.androidx-startup");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background work reports there); fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : AppLog.getEvents()) {
            names.add(event.optString("event"));
        }
        return names;
    }
}
