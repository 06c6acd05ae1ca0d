package com.bytedance.ttgame.main.internal;

import android.content.Context;

/** The game session's settings and login fields, kept across restarts. */
public interface IGameSdkConfigService {

    void init(Context context);

    String getLoginId();

    String getSdkVersion();

    void setGMPatchVersion(String version);

    void setUiFlag(int flag);

    void setBoeHeader(String header);
}
