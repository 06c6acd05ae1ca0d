/*
 * Receives a named event with category, metric and extra JSON objects.
 */
package com.bytedance.ttgame.module.compress.api;

import org.json.JSONObject;

public interface IMonitor {

    void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra);
}
