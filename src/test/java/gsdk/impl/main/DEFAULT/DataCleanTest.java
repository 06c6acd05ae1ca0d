/*
 * Seeds server settings carrying gsdk_data_clean rules before the SDK starts, then refetches the
 * settings three times with new rule sets and checks the results in a SharedPreferences file and
 * in the cache service. AbTestSettingsTest's helpers change what the server returns and trigger
 * the refetch. A remote-update listener counter tells the test when each refetch has reached the
 * cache. As the assertions show, type 1 rules act on a named SharedPreferences file and type 2
 * rules on gsdk_cache_repo in the cache service. Operate 1 writes a value and operate 2 removes a
 * key.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.evrivel.unreal.TestHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The gsdk_data_clean rules set on the server reach DataCleanManager with the settings fetched
 * at start; each versions value runs once, "-1" never.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCleanTest {

    /**
     * Runs before the SDK's start fetch so the version '1' rules are applied at start:
     * tutorial_done becomes 1 in game_prefs and region becomes eu in the repo.
     */
    @BeforeClass
    public static void serverSettings() throws Exception {
        AbTestSettingsTest.setServerSettings("{gsdk_data_clean:{settingflag:true,versions:'1',rules:["
                + "{type:1,operate:1,filename:'game_prefs',key:'tutorial_done',value:1},{type:2,operate:1,key:'region',value:'eu'}]}}", null);
    }

    @Test
    public void rulesFromTheServerRunOncePerVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        SharedPreferences gamePrefs = app.getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
        // The rules are applied after the asynchronous fetch at start, so the test polls instead
        // of asserting at once.
        TestHost.waitUntil(() -> gamePrefs.contains("tutorial_done"));
        assertEquals(1, gamePrefs.getInt("tutorial_done", 0));
        assertEquals("eu", cache.getString("gsdk_cache_repo", "region", null));

        AtomicInteger updates = new AtomicInteger();
        // Each refetch that delivers gsdk_data_clean increments this counter, which is how each
        // later wait knows its restart has been processed.
        cache.addRemoteUpdateListener("gsdk_data_clean", updates::incrementAndGet, false);
        // commit() writes synchronously, so the removal and the stale key are on disk before the
        // refetch; if version 1 ran again, tutorial_done would come back.
        gamePrefs.edit().remove("tutorial_done").putString("stale", "x").commit();
        AbTestSettingsTest.restartSettings(app);
        TestHost.waitUntil(() -> updates.get() == 1);
        assertFalse("version 1 ran already", gamePrefs.contains("tutorial_done"));

        // A delete rule under versions '-1': had it run, stale would be gone after the second
        // update.
        AbTestSettingsTest.setServerSettings("{gsdk_data_clean:{settingflag:true,versions:'-1',rules:[{type:1,operate:2,filename:'game_prefs',key:'stale'}]}}", null);
        AbTestSettingsTest.restartSettings(app);
        TestHost.waitUntil(() -> updates.get() == 2);
        assertTrue("versions -1 runs nothing", gamePrefs.contains("stale"));

        // A new versions value, '2', runs its rules once: stale is removed from game_prefs and
        // region from the repo.
        AbTestSettingsTest.setServerSettings("{gsdk_data_clean:{settingflag:true,versions:'2',rules:["
                + "{type:1,operate:2,filename:'game_prefs',key:'stale'},{type:2,operate:2,key:'region'}]}}", null);
        AbTestSettingsTest.restartSettings(app);
        TestHost.waitUntil(() -> updates.get() == 3);
        assertFalse(gamePrefs.contains("stale"));
        assertNull(cache.getString("gsdk_cache_repo", "region", null));
    }
}
