package com.bytedance.ttgame.main.internal.cache;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Key-value cache: local values in named repositories, kept on disk, and the remote config
 * fetched from the server, whose update listeners are told per key.
 */
public interface ICacheService {

    SharedPreferences getRepository(String repo);

    String getString(String repo, String key, String defaultValue);

    boolean getBoolean(String repo, String key, boolean defaultValue);

    void putString(String repo, String key, String value);

    void putInt(String repo, String key, int value);

    void putLong(String repo, String key, long value);

    void putFloat(String repo, String key, float value);

    void putBoolean(String repo, String key, boolean value);

    void remove(String repo, String key);

    int optInt(String key, int defaultValue);

    /** An object-valued remote config entry; an empty object when there is none. */
    JSONObject optJsonObject(String key);

    /** Replaces the remote config, keeps it and tells the listeners of each of its keys. */
    void updateRemoteConfig(JSONObject config);

    /** Tells the listener of each update of key; with notifyNow, also now when a value is there. */
    void addRemoteUpdateListener(String key, IRemoteConfigListener listener, boolean notifyNow);
}
