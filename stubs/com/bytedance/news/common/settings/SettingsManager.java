// Replacement of the maker's settings library: the manager that fetches the app's settings through the app's request
// service, stores them in the store the app's fast SharedPreferences provider gives (else the platform's) and tells its
// listeners.
package com.bytedance.news.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.c;
import com.bytedance.news.common.settings.api.d;
import com.bytedance.news.common.settings.api.h;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingsManager {

    /** Told on the fetching thread of each settings update. */
    public interface Listener {
        void onSettingsUpdate(JSONObject settings, JSONObject vidInfo);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "settings-fetch");
        thread.setDaemon(true);
        return thread;
    });

    private final c requestService;
    private final SharedPreferences store;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** The settings called name, requested through requestService, stored where spProvider says. */
    public SettingsManager(Context context, String name, c requestService, h spProvider) {
        this.requestService = requestService;
        SharedPreferences fast = spProvider.getSharedPreferences(context, name + "_settings", Context.MODE_PRIVATE, true);
        store = fast != null ? fast : context.getSharedPreferences(name + "_settings", Context.MODE_PRIVATE);
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    /** Requests the settings on a background thread; a success is stored, then told to the listeners. */
    public void fetch() {
        EXECUTOR.execute(() -> {
            d data = requestService.request();
            if (data == null || !data.success || data.settingsData == null) {
                return;
            }
            JSONObject settings = data.settingsData.getAppSettings();
            JSONObject vidInfo = data.vidInfo != null ? data.vidInfo : new JSONObject();
            store.edit().putString("settings", settings.toString()).putString("vid_info", vidInfo.toString()).apply();
            for (Listener listener : listeners) {
                listener.onSettingsUpdate(settings, vidInfo);
            }
        });
    }
}
