// Replacement of the maker's settings library: the result of a settings request.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class d {

    public boolean success;
    public f settingsData;
    /** The experiments the settings carry: {key: {"vid": id, "val": value}}. */
    public JSONObject vidInfo;
}
