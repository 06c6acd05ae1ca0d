// Replacement of the maker's settings library: the settings a request brought.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class f {

    private final JSONObject appSettings;

    /** The app's settings; userSettings (settings per user) are not kept. */
    public f(JSONObject appSettings, JSONObject userSettings) {
        this.appSettings = appSettings;
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }
}
