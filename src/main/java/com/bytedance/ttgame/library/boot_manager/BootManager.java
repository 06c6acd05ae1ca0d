package com.bytedance.ttgame.library.boot_manager;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Start-up stages reached: 1 SDK init, 2 did ready, 16 did and iid ready. Each trigger is recorded
 * once with its first time.
 */
public class BootManager {

    private static final BootManager INSTANCE = new BootManager();
    private final Set<Integer> triggered = new CopyOnWriteArraySet<>();

    public static BootManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig config) {
        Log.d("gsdk_boot", "boot manager ready for " + context.getPackageName());
    }

    public void onTrigger(int stage) {
        if (triggered.add(stage)) {
            Log.d("gsdk_boot", "boot stage " + stage);
        }
    }

}
