/*
 * Supplies the settings library with a SharedPreferences backed by the SDK cache service. It
 * returns null when the caller did not ask for fast storage or when fast settings are switched
 * off. The switch is read from the cached crash settings JSON on the first call that asks for fast
 * storage, and that value is reused afterward.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.h;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import org.json.JSONObject;

import timber.log.Timber;

public class FastSharedPreferencesFactory implements h {
    private boolean fastSettingsEnabled = true;
    private volatile JSONObject crashSettings = null;

    @Override
    public synchronized SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean enableFastSp) {
        if (!enableFastSp) {
            return null;
        }

        // The switch is loaded only once, and the synchronized method keeps two threads from
        // loading it together. Missing switch keys keep the default of true.
        if (crashSettings == null) {
            ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
            crashSettings = cacheService.optJsonObject("godzilla_crash_setting");
            if (crashSettings.has("switch")) {
                JSONObject commonSettingSwitch = crashSettings.optJSONObject("switch");
                if (commonSettingSwitch != null && commonSettingSwitch.has("switch_thread_fast_settings")) {
                    fastSettingsEnabled = commonSettingSwitch.optBoolean("switch_thread_fast_settings", true);
                }
            }
        }
        if (fastSettingsEnabled) {
            Timber.tag("FastSharedPreferencesImpl").d("use fast sp for "+ name);
            // Each call returns a new PreferenceStore for the given name over the shared cache
            // service.
            return new PreferenceStore(name, ModuleManager.INSTANCE.getService(ICacheService.class));
        } else {
            Timber.tag("FastSharedPreferencesImpl").d("close fast settings");
            return null;
        }
    }
}
