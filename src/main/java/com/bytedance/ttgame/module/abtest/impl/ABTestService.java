package com.bytedance.ttgame.module.abtest.impl;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered experiments and their defaults. Values come from the vid info of the fetched
 * settings, kept in the cache's remote config under "vid_info": {key: {"vid": id, "val": value}}.
 */
public class ABTestService implements IABTestService {

    private static final String VID_INFO = "vid_info";

    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    @Override
    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
        defaults.put(key, defaultValue);
    }

    @Override
    public String getExperimentValue(String key) {
        String defaultValue = defaults.get(key);
        if (defaultValue == null) {
            return null;
        }
        JSONObject vid = ModuleManager.INSTANCE.getService(ICacheService.class).optJsonObject(VID_INFO).optJSONObject(key);
        return vid != null && vid.has("val") ? vid.optString("val") : defaultValue;
    }
}
