// Replacement of the event-log library (the SDK maker's library): it keeps every event (readable by a test)
// and writes it to the log.
package com.ss.android.common.applog;

import android.util.Log;

import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    /** Told of event-log sessions. */
    public interface ILogSessionHook {
    }

    public interface ILogger {
        void log(String message);
    }

    public static volatile int mLaunchFrom;

    private static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private static final List<ILogSessionHook> sessionHooks = new CopyOnWriteArrayList<>();
    private static volatile ILogger logger;
    private static volatile String fakePackage;
    private static volatile String sessionKey = "";
    private static volatile JSONObject header = new JSONObject();
    private static int flushed;

    static void init(TeaConfig config) {
        sessionKey = UUID.randomUUID().toString();
        header = config.customHeader;
        log("session " + sessionKey + " started for " + (fakePackage != null ? fakePackage : config.context.getPackageName()));
    }

    public static void addSessionHook(ILogSessionHook hook) {
        sessionHooks.add(hook);
    }

    public static void setLogger(ILogger appLogger) {
        logger = appLogger;
    }

    public static void setFakePackage(String packageName) {
        fakePackage = packageName;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /** Records an event with its parameters. */
    public static void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event).put("params", params == null ? new JSONObject() : params)
                    .put("session", sessionKey).put("header", header);
        } catch (JSONException ignored) {
        }
        events.add(record);
        log("event " + event + " " + params);
    }

    /** The events recorded so far, oldest first. */
    public static List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    /**
     * In this stub, flush only logs how many events arrived since the last flush and moves that
     * mark; nothing is sent and no event is removed, unlike the library's flush, which uploads
     * pending events.
     */
    public static synchronized void flush() {
        log("flush " + (events.size() - flushed) + " events");
        flushed = events.size();
    }

    public static void tryUpdateDeviceId(DeviceRegisterManager.b callback) {
        DeviceRegisterManager.tryUpdateDeviceId(callback);
    }

    private static void log(String message) {
        if (logger != null) {
            logger.log(message);
        } else {
            Log.i("AppLog", message);
        }
    }
}
