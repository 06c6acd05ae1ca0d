// Stand-in for the push service: an activity launched with a push's extras (push_open_url, push_ext), as a
// notification tap launches it, delivers that push to the callbacks.
package com.bytedance.ttgame.module.push.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushService implements IPushService, Application.ActivityLifecycleCallbacks {

    public static final String EXTRA_OPEN_URL = "push_open_url";
    public static final String EXTRA_EXT = "push_ext";

    private final List<IPushCallback> callbacks = new CopyOnWriteArrayList<>();

    public PushService(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void addPushCallback(IPushCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_OPEN_URL)) {
            return;
        }
        PushInfo pushInfo = new PushInfo(intent.getStringExtra(EXTRA_OPEN_URL), intent.getStringExtra(EXTRA_EXT));
        intent.removeExtra(EXTRA_OPEN_URL);
        for (IPushCallback callback : callbacks) {
            callback.onReceivedPush(pushInfo);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
