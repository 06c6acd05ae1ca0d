/*
 * Only onActivityStarted and onActivityStopped change state. The count moves even when no listener
 * is set, so a listener attached later still sees the right transitions.
 */
package com.bytedance.ttgame.core.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities and tells the listener when the app moves to the foreground (0 to 1)
 * and to the background (1 to 0).
 */
public class LifecycleCallbackAdapter implements Application.ActivityLifecycleCallbacks {

    private int activityCount;
    private LifecycleListener listener;

    /**
     * Seeds the count when the adapter is registered after activities are already running. With
     * one started activity, seeding 1 lets its stop reach 0 and report background instead of
     * dropping to -1.
     */
    public void updateActivityCount(int count) {
        activityCount = count;
    }

    public void setLifecycleLisener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the start that lifts it from 0
        // reports foreground.
        if (activityCount++ == 0 && listener != null) {
            listener.onForground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--activityCount == 0 && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
