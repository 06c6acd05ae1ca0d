package com.bytedance.ttgame.main.internal;

import android.content.Context;

/** The game session's settings and login fields, kept across restarts. */
public interface IGameSdkConfigService {

    void init(Context context);

    String getLoginId();

    String getSdkVersion();

    /** The logged-in user's SDK open id; null before a login. */
    String getUniqueId();

    /** When the logged-in user was created; 0 before a login. */
    long getUserCreateTime();

    void setGMPatchVersion(String version);

    void setUiFlag(int flag);

    void setBoeHeader(String header);
}
