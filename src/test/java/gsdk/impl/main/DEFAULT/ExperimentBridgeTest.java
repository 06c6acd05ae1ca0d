package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.f;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.webview.R;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gsdk.impl.webview.DEFAULT.WebViewActivity;

/**
 * The game starts (its init registers the web bridges and fetches the settings); a page in the SDK's web
 * view registers an experiment and reads its value through the bridge interface, ExperimentBridge and the web view
 * service's commands.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperimentBridgeTest {

    private f.Page page;

    /** The game opens a page in the SDK's web view; the page's scripts get its bridge interface. */
    @Before
    public void openPage() {
        TestHost.idle();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Rocket.getInstance().getComponent(IWebViewService.class).showWebViewWithCallback(game, "Event",
                "https://game.example/event", null, null);
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get().findViewById(R.id.gsdk_webview);
        page = (f.Page) shadowOf(webView).getJavascriptInterface("bridge");
    }

    private JSONObject call(String func, String params) throws Exception {
        return new JSONObject(page.call(func, params));
    }

    @BeforeClass
    public static void serverVidInfo() throws Exception {
        AbTestSettingsTest.setServerSettings(null, "{btn_size:{vid:'7',val:'large'}}");
    }

    @Test
    public void pageRegistersExperimentAndReadsItsValue() throws Exception {
        assertEquals(1, call("registerExperiments", "{key:'btn_color',owner:'ui',desc:'button colour',defaultValue:'blue'}").getInt("code"));
        JSONObject value = call("getExperimentValue", "{key:'btn_color',exposure:'1'}");
        assertEquals(1, value.getInt("code"));
        assertEquals("blue", value.getJSONObject("data").getString("result"));
        assertEquals(-2, call("noSuchMethod", "{}").getInt("code"));

        // a non-string default is registered as ""
        call("registerExperiments", "{key:'retries',owner:'net',desc:'count',defaultValue:3}");
        assertEquals("", call("getExperimentValue", "{key:'retries'}").getJSONObject("data").getString("result"));

        // the vid info of the settings fetched from the server at start wins over the default
        TestHost.waitUntil(() -> ModuleManager.INSTANCE.getService(ICacheService.class).optJsonObject("vid_info").has("btn_size"));
        call("registerExperiments", "{key:'btn_size',owner:'ui',desc:'size',defaultValue:'small'}");
        assertEquals("large", call("getExperimentValue", "{key:'btn_size'}").getJSONObject("data").getString("result"));
    }
}
