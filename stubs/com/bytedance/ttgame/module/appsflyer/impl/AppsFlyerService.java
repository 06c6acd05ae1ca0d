// Stand-in for the attribution service: it delivers the deep link in the data URI of an activity's launching intent.
package com.bytedance.ttgame.module.appsflyer.impl;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerService implements IAppsFlyerService, Application.ActivityLifecycleCallbacks {

    private volatile AppsFlyerDeepLinkCallback callback;

    public AppsFlyerService(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri == null || callback == null || uri.getQueryParameter("deep_link_value") == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            data.put(name, uri.getQueryParameter(name));
        }
        callback.onAppsFlyerDeepLinking(data);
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
