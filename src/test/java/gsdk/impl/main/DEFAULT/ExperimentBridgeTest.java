package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.bridge.f;
import com.bytedance.sdk.bridge.model.b;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.evrivel.unreal.TestHost;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J9: the game starts (its init registers the web bridges and fetches the settings); a page registers
 * an experiment and reads its value through ExperimentBridge and the web view service's commands.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperimentBridgeTest {

    private static b call(String func, String params) throws Exception {
        return f.INSTANCE.call(func, new JSONObject(params));
    }

    @BeforeClass
    public static void serverVidInfo() throws Exception {
        AbTestSettingsTest.setServerSettings(null, "{btn_size:{vid:'7',val:'large'}}");
    }

    @Test
    public void pageRegistersExperimentAndReadsItsValue() throws Exception {
        assertEquals(1, call("registerExperiments", "{key:'btn_color',owner:'ui',desc:'button colour',defaultValue:'blue'}").getCode());
        b value = call("getExperimentValue", "{key:'btn_color',exposure:'1'}");
        assertEquals(1, value.getCode());
        assertEquals("blue", value.getData().getString("result"));

        // a non-string default is registered as ""
        call("registerExperiments", "{key:'retries',owner:'net',desc:'count',defaultValue:3}");
        assertEquals("", call("getExperimentValue", "{key:'retries'}").getData().getString("result"));

        // the vid info of the settings fetched from the server at start wins over the default
        TestHost.waitUntil(() -> ModuleManager.INSTANCE.getService(ICacheService.class).optJsonObject("vid_info").has("btn_size"));
        call("registerExperiments", "{key:'btn_size',owner:'ui',desc:'size',defaultValue:'small'}");
        assertEquals("large", call("getExperimentValue", "{key:'btn_size'}").getData().getString("result"));
    }
}
