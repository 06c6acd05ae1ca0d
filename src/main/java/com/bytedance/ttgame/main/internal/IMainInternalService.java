package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONObject;

import java.util.concurrent.Executor;

/** The main module's internal facade: config, context, device ids, executors and the event log. */
public interface IMainInternalService {

    void sendLog(String event, JSONObject params);

    SdkConfig getSdkConfig();

    boolean isDebug();

    Executor getExecutor(int type);

    Context getAppContext();

    String getDeviceId();

    String getInstallId();

    /** Puts the logged-in user's SDK open id into the event log's custom headers. */
    void appLogUpdateCustomHeaders();

    /** The context with the SDK's UI language. */
    Context changeContextLocale(Context context);
}
