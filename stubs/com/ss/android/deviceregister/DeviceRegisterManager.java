// Replacement of the device-registration library and its server (the SDK maker's): a device id and an
// install id are made at the first start, kept across restarts, and the listeners are told afterwards on the main
// looper, as the library tells them once its server has answered.
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * init either reads stored ids from shared preferences or calls register, which makes new random
 * ids, saves them and posts listener callbacks to the main looper. tryUpdateDeviceId reports an
 * error until init has run, and setSharedStorageConfig ignores its arguments.
 */
public class DeviceRegisterManager {

    public interface a_2 {
        void onDeviceRegistrationInfoChanged(String did, String iid);

        void onRemoteConfigUpdate(boolean isDidChanged, boolean isFirstDidRequestFail);

        void onDidLoadLocally(boolean isLoadLocal);
    }

    public interface b {
        void a(String did, String iid);

        void a(Throwable throwable);
    }

    private static final List<a_2> listeners = new CopyOnWriteArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static volatile SharedPreferences store;
    private static volatile String deviceId = "";
    private static volatile String installId = "";

    public static void addOnDeviceConfigUpdateListener(a_2 listener) {
        listeners.add(listener);
    }

    public static void setSharedStorageConfig(boolean shareDid, boolean shareIid) {
    }

    /** Loads the stored ids, or registers the device when there are none. */
    public static synchronized void init(Context context) {
        store = context.getSharedPreferences("device_register", Context.MODE_PRIVATE);
        deviceId = store.getString("device_id", "");
        installId = store.getString("install_id", "");
        if (!deviceId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (a_2 listener : listeners) {
                    listener.onDidLoadLocally(true);
                }
            });
        } else {
            register();
        }
    }

    public static void tryUpdateDeviceId(b callback) {
        if (store == null) {
            callback.a(new IllegalStateException("not init"));
            return;
        }
        synchronized (DeviceRegisterManager.class) {
            if (deviceId.isEmpty()) {
                register();
            }
        }
        callback.a(deviceId, installId);
    }

    private static void register() {
        deviceId = newId();
        installId = newId();
        store.edit().putString("device_id", deviceId).putString("install_id", installId).apply();
        String did = deviceId;
        String iid = installId;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (a_2 listener : listeners) {
                listener.onDeviceRegistrationInfoChanged(did, iid);
                listener.onRemoteConfigUpdate(true, false);
            }
        });
    }

    private static String newId() {
        return String.valueOf(1_000_000_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000_000L);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getInstallId() {
        return installId;
    }
}
