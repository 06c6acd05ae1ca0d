package com.evrivel.unreal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What Android does and Robolectric leaves out, and the main looper. */
public final class TestHost {

    /** Android creates the manifest's content providers at start; ProcessLifecycleOwner begins there. */
    public static void startProviders() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.evrivel.unreal.androidx-startup");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : AppLog.getEvents()) {
            names.add(event.optString("event"));
        }
        return names;
    }
}
