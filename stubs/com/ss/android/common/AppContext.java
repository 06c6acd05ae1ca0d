// Replacement of the event-log library's app identity interface (the SDK maker's library).
package com.ss.android.common;

import android.content.Context;

public interface AppContext {

    Context getContext();

    String getStringAppName();

    String getAppName();

    String getVersion();

    int getAid();

    String getChannel();

    String getTweakedChannel();

    String getFeedbackAppKey();

    int getVersionCode();

    int getUpdateVersionCode();

    String getAbVersion();

    String getAbFeature();

    long getAbFlag();

    String getAbClient();

    String getAbGroup();

    String getDeviceId();

    int getManifestVersionCode();

    String getManifestVersion();
}
