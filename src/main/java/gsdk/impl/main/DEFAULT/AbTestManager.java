package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.util.Log;

import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import org.json.JSONException;

/**
 * A/B test settings of the SDK: the settings library fetches them from the SDK server and stores
 * them in the fast store; they become the cache's remote config, with the vid info under
 * "vid_info".
 */
public class AbTestManager {

    public static final AbTestManager instance = new AbTestManager();

    public void init(String name, Context context, SdkConfig config) {
        final ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        SettingsManager settingsManager = new SettingsManager(context, name, new AbTestSettingsRequester(), new FastSharedPreferencesFactory());
        settingsManager.registerListener((settings, vidInfo) -> {
            try {
                cacheService.updateRemoteConfig(settings.put("vid_info", vidInfo));
            } catch (JSONException e) {
                Log.e("gsdk_abtest_service", "settings not applied", e);
            }
        });
        settingsManager.fetch();
    }
}
