// Replacement of the event-log library's start config (the SDK maker's library).
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppContext;

import org.json.JSONObject;

public class TeaConfig {

    final Context context;
    final AppContext appContext;
    final UrlConfig urlConfig;
    final JSONObject customHeader;
    final TeaConfigBuilder.GaidMonitor gaidMonitor;

    TeaConfig(TeaConfigBuilder builder) {
        context = builder.context;
        appContext = builder.appContext;
        urlConfig = builder.urlConfig;
        customHeader = builder.customHeader;
        gaidMonitor = builder.gaidMonitor;
    }
}
