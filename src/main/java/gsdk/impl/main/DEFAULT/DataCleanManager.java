/*
 * Applies remotely delivered rules that write or delete single entries in SharedPreferences files
 * or in ICacheService repositories. startListening registers a listener on the cache service under
 * the "gsdk_data_clean" name. On each update it compares the config's versions string with the
 * last one stored in a private preferences file of the same name. It runs the rule list only when
 * that string is new. Type 1 rules target a SharedPreferences file and type 2 a cache repository;
 * operate 1 writes a value and operate 2 removes the key. Exceptions inside the listener are
 * swallowed.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataCleanManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DataCleanManager instance;
    /**
     * Serves as both the cache service config name and the SharedPreferences file that remembers
     * the last applied versions string.
     */
    private static String cleanDataSpName = "gsdk_data_clean";
    private static String settingFlagKey = "settingflag";
    private static String rulesKey = "rules";
    private static String typeKey = "type";
    private static String operateKey = "operate";
    private static final String filenameKey = "filename";
    private static final String entryKeyName = "key";
    private static final String entryValueName = "value";
    private static final String versionsKey = "versions";

    private DataCleanManager(){

    }

    public static DataCleanManager getInstance() {
        if (instance == null) {
            instance = new DataCleanManager();
        }
        return instance;
    }

    /**
     * Without an ICacheService nothing is registered and later updates are never seen. The given
     * context is captured and used for every later update.
     */
    public void startListening(final Context context) {
        final ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);

        if (cacheService == null) {
            return;
        }
        cacheService.addRemoteUpdateListener(cleanDataSpName, new IRemoteConfigListener() {
            @Override
            public void onUpdate() {
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(cleanDataSpName, Context.MODE_PRIVATE);
                    // An absent stored value reads as "0", so a remote versions value of "0"
                    // already equals it and is never applied.
                    String appliedVersions = sharedPreferences.getString(versionsKey, "0");
                    JSONObject jsonObject = cacheService.optJsonObject(cleanDataSpName);
                    if (jsonObject != null) {
                        boolean settingflag = jsonObject.optBoolean(settingFlagKey, false);
                        // A config with no versions field reads as "-1" and is ignored entirely.
                        String versions = jsonObject.optString(versionsKey, "-1");
                        if ("-1".equals(versions)) {
                            return;
                        }
                        if (versions.equals(appliedVersions)) {
                            return;
                        }

                        // The new versions value is saved before any rule runs, even when
                        // settingflag is false. Each versions value is therefore processed at most
                        // once, and rules after one that throws are not retried on later updates.
                        sharedPreferences.edit().putString(versionsKey, versions).apply();
                        if (settingflag) {
                            JSONArray rules = jsonObject.optJSONArray(rulesKey);
                            // An empty or missing rules array ends processing, with the new
                            // versions already recorded.
                            if (rules == null || rules.length() <= 0) {
                                return;
                            }
                            for (int i = 0; i < rules.length(); i++) {
                                // An element that is not an object is skipped.
                                JSONObject rule = rules.optJSONObject(i);
                                if (rule == null) {
                                    continue;
                                }
                                // A missing type or operate reads as -1, which matches no branch,
                                // so the rule is skipped.
                                int type = rule.optInt(typeKey, -1);
                                int operate = rule.optInt(operateKey, -1);
                                if (type == 1) {
                                    // Type 1 needs both a file name and a key; a rule lacking
                                    // either is skipped.
                                    String sharedPreferenceName = rule.optString(filenameKey, "");
                                    String sharedPreferenceKey = rule.optString(entryKeyName, "");
                                    if (TextUtils.isEmpty(sharedPreferenceName) || TextUtils.isEmpty(sharedPreferenceKey)) {
                                        continue;
                                    }
                                    // Operate values other than 1 or 2 are ignored.
                                    if (operate == 1) {
                                        // A missing value arrives as null and is dropped by
                                        // putSharedPreference, as are booleans and nested JSON,
                                        // which match none of its type branches.
                                        Object value = rule.opt(entryValueName);
                                        putSharedPreference(context, sharedPreferenceName, sharedPreferenceKey, value);
                                    } else if (operate == 2) {
                                        removeSharedPreference(context, sharedPreferenceName, sharedPreferenceKey);
                                    }
                                } else if (type == 2) {
                                    String key = rule.optString(entryKeyName, "");
                                    // The repository may be empty; putCache and removeCache then
                                    // use "gsdk_cache_repo".
                                    String repository = rule.optString(filenameKey, "");
                                    // Type 2 requires only the key.
                                    if (TextUtils.isEmpty(key)) {
                                        continue;
                                    }
                                    if (operate == 1) {
                                        // The value keeps its JSON type: Integer and String are
                                        // stored as they are, any other number (1.5, which org.json
                                        // reads as Double, or a Long) as a float.
                                        Object value = rule.opt(entryValueName);
                                        putCache(key, value, repository);
                                    } else if (operate == 2) {
                                        removeCache(key, repository);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, false);
    }

    /**
     * Does nothing for a null context or an empty file name or key; removing a key that is absent
     * leaves the file unchanged.
     */
    private void removeSharedPreference(Context context, String sp, String key) {
        if (context == null || TextUtils.isEmpty(sp) || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    private void removeCache(String key, String repository) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        // An empty repository name falls back to the default "gsdk_cache_repo" repository.
        if (TextUtils.isEmpty(repository)) {
            repository = "gsdk_cache_repo";
        }
        if (cacheService != null) {
            cacheService.remove(repository, key);
        }
    }

    private void putCache(String key, Object value, String repository) {
        // A null value writes nothing, so a write rule can never clear an entry; only operate 2
        // removes one.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cacheService == null) {
            return;
        }

        if (TextUtils.isEmpty(repository)) {
            repository = "gsdk_cache_repo";
        }

        // Integer is tested before the general Number case so whole numbers keep int type. For
        // example, 3 goes to putInt and 2.5 to putFloat as 2.5f. A Long such as 10000000000
        // becomes the float 1.0E10 and loses precision.
        if (value instanceof Integer) {
            cacheService.putInt(repository, key, (Integer) value);
        } else if (value instanceof String) {
            cacheService.putString(repository, key, (String) value);
        } else if (value instanceof Number) {
            cacheService.putFloat(repository, key, ((Number) value).floatValue());
        }
    }

    private void putSharedPreference(Context context, String sp, String key, Object value) {
        if (TextUtils.isEmpty(sp) || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Same type order as putCache. Each branch applies its own edit, and a value of any other
        // type leaves the editor unapplied, so nothing is written.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
            editor.apply();
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
            editor.apply();
        } else if (value instanceof Number) {
            editor.putFloat(key, ((Number) value).floatValue());
            editor.apply();
        }
    }
}
