package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.TestHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * At start the app's A/B settings are fetched from the server into the cache's remote config;
 * FastSharedPreferencesFactory's switch, read from there, picks the store the settings library
 * keeps them in.
 */
@RunWith(RobolectricTestRunner.class)
public class AbTestSettingsTest {

    /** Sets the app's (config.json's appId) settings and/or vid info on the server's admin path; ' stands for ". */
    static void setServerSettings(String settings, String vidInfos) throws Exception {
        String form = "aid=4001"
                + (settings == null ? "" : "&settings=" + URLEncoder.encode(settings.replace('\'', '"'), StandardCharsets.UTF_8))
                + (vidInfos == null ? "" : "&vid_infos=" + URLEncoder.encode(vidInfos.replace('\'', '"'), StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + GameServer.PORT + "/admin/settings").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    /** The next start's A/B settings init. */
    static void restartSettings(Context app) {
        AbTestManager.instance.init("abtest", app, ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig());
    }

    @BeforeClass
    public static void serverSettings() throws Exception {
        setServerSettings("{godzilla_crash_setting:{switch:{switch_thread_fast_settings:false}}}", null);
    }

    @Test
    public void settingsFetchedAtStartReachTheCacheAndPickTheStore() {
        Context app = RuntimeEnvironment.getApplication();
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        SharedPreferences platformStore = app.getSharedPreferences("abtest_settings", Context.MODE_PRIVATE);

        // no switch in the remote config at start: fast settings, kept in the cache's repository
        TestHost.waitUntil(() -> cache.optJsonObject("godzilla_crash_setting").has("switch"));
        assertTrue(cache.getRepository("abtest_settings").getString("settings", "").contains("switch_thread_fast_settings"));
        assertFalse(platformStore.contains("settings"));

        // the fetched settings turned it off: the next start keeps them in the platform's SharedPreferences
        restartSettings(app);
        TestHost.waitUntil(() -> platformStore.getString("settings", "").contains("switch_thread_fast_settings"));
    }
}
