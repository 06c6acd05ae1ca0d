// Stand-in for the game engine's activity (the engine is a host program): it records what the SDK hands it and opens
// URLs in the SDK's web view.
package com.evrivel.unreal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Activity {

    private static GameActivity current;
    /** The last URL the game was asked to open. */
    public static volatile String openedUrl;

    public static GameActivity Get() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** The engine's report of a game step, handed to the SDK's event log. */
    public static void SdkReport(String event, String step, String order, String extra) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("step", step).put("order", order).put("extra", extra);
        } catch (JSONException ignored) {
        }
        service.sendLog(event, params);
    }

    public static void OpenUrlBySDk(String title, String url, String extra) {
        Log.d("UE_GameActivity", "open url " + url);
        openedUrl = url;
        IWebViewService webView = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (webView != null && current != null) {
            webView.showWebViewWithCallback(current, title, url, extra, null);
        }
    }
}
