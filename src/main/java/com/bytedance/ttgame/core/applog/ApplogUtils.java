package com.bytedance.ttgame.core.applog;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** The custom headers the event log sends with every event. */
public class ApplogUtils {

    private static final JSONObject customHeaders = new JSONObject();

    public static void init(Context context, SdkConfig config) {
        put("game_id", config.gameId);
        put("sdk_channel", config.channel);
    }

    public static JSONObject getCustomHeaders() {
        return customHeaders;
    }

    public static void updateCustomHeadersLocation(String locationInfo) {
        put("location", locationInfo);
    }

    /** The logged-in user's SDK open id; null removes it. */
    public static void updateCustomHeadersUser(String sdkOpenId) {
        put("sdk_open_id", sdkOpenId);
    }

    private static void put(String key, Object value) {
        try {
            customHeaders.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
