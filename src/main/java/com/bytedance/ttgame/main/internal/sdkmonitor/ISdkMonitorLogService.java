/*
 * Set up with a device id, the SDK config and a Callable yielding the session key, it reports
 * named logs and events split into category, metric and extra JSON.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public interface ISdkMonitorLogService {

    void initMonitor(Context context, String did, SdkConfig config, JSONObject extra, Callable<String> sessionKeyProvider);

    void monitorCommonLog(String name, JSONObject data);

    void monitorEvent(String name, JSONObject category, JSONObject metric, JSONObject extra);
}
