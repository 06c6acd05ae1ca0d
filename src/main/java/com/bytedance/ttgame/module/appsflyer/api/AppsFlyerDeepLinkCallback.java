/*
 * Receives deep-link data as a map of string keys to string values.
 */
package com.bytedance.ttgame.module.appsflyer.api;

import java.util.Map;

public interface AppsFlyerDeepLinkCallback {

    void onAppsFlyerDeepLinking(Map<String, String> data);
}
