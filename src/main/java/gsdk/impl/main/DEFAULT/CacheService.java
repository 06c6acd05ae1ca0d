/*
 * Each repository name maps to its own SharedPreferences file, and writes go through apply. The
 * remote config is one JSON object held in memory and mirrored as text under "config" in
 * "gsdk_remote_config". It is loaded in the constructor and replaced whole by updateRemoteConfig,
 * which then calls the listeners registered for each key present in the new object.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Local values per repository in SharedPreferences, and the remote config kept on disk. */
public class CacheService implements ICacheService {

    private final Context context;
    private final SharedPreferences remoteStore;
    private final Map<String, List<IRemoteConfigListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Replaced whole by updateRemoteConfig; volatile so readers on other threads see the new
     * object.
     */
    private volatile JSONObject remoteConfig;

    public CacheService(Context context) {
        this.context = context;
        remoteStore = context.getSharedPreferences("gsdk_remote_config", Context.MODE_PRIVATE);
        // With no stored text, the default "{}" parses to an empty config. Stored text that is not
        // valid JSON also starts an empty config instead of failing construction.
        try {
            remoteConfig = new JSONObject(remoteStore.getString("config", "{}"));
        } catch (JSONException e) {
            remoteConfig = new JSONObject();
        }
    }

    @Override
    public SharedPreferences getRepository(String repo) {
        // For example, repo "account" maps to the file "gsdk_cache_account", and each repo is its
        // own file.
        return context.getSharedPreferences("gsdk_cache_" + repo, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String repo, String key, String defaultValue) {
        return getRepository(repo).getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String repo, String key, boolean defaultValue) {
        return getRepository(repo).getBoolean(key, defaultValue);
    }

    @Override
    public void putString(String repo, String key, String value) {
        getRepository(repo).edit().putString(key, value).apply();
    }

    @Override
    public void putInt(String repo, String key, int value) {
        getRepository(repo).edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String repo, String key, long value) {
        getRepository(repo).edit().putLong(key, value).apply();
    }

    @Override
    public void putFloat(String repo, String key, float value) {
        getRepository(repo).edit().putFloat(key, value).apply();
    }

    @Override
    public void putBoolean(String repo, String key, boolean value) {
        getRepository(repo).edit().putBoolean(key, value).apply();
    }

    @Override
    public void remove(String repo, String key) {
        getRepository(repo).edit().remove(key).apply();
    }

    @Override
    public int optInt(String key, int defaultValue) {
        return remoteConfig.optInt(key, defaultValue);
    }

    @Override
    public JSONObject optJsonObject(String key) {
        JSONObject value = remoteConfig.optJSONObject(key);
        // A missing key or a non-object value gives a new empty object, never null.
        return value == null ? new JSONObject() : value;
    }

    @Override
    public void updateRemoteConfig(JSONObject config) {
        // Memory is updated first, so readers see the new config at once, while apply writes it to
        // disk asynchronously.
        remoteConfig = config;
        remoteStore.edit().putString("config", config.toString()).apply();
        // Only keys present in the new config notify. A listener on a key that the new config
        // dropped is not called. Listeners run on the caller's thread.
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            for (IRemoteConfigListener listener : listeners.getOrDefault(keys.next(), Collections.emptyList())) {
                listener.onUpdate();
            }
        }
    }

    @Override
    public void addRemoteUpdateListener(String key, IRemoteConfigListener listener, boolean notifyNow) {
        // Duplicates are not checked, so adding the same listener twice calls it twice.
        // CopyOnWriteArrayList lets updateRemoteConfig iterate while listeners are being added.
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
        // With notifyNow, the listener runs at once only if the current config already has the
        // key.
        if (notifyNow && remoteConfig.has(key)) {
            listener.onUpdate();
        }
    }
}
