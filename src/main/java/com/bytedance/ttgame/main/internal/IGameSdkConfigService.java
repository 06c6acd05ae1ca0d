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

    // the login: how it was started, and the session of the logged-in user

    String getAdid();

    int getUiFlag();

    String getLoginType();

    void setLoginType(String loginType);

    void setLoginWay(String loginWay);

    String getLoginWay();

    /** The entry (page) an activation-code request comes from. */
    void setSourceToActivation(String source);

    void setIsLogining(boolean isLogining);

    void setFirstLoginShowTime(long time);

    /** Returns whether the id changed. */
    boolean setUniqueId(String uniqueId);

    String getAccessToken();

    void setAccessToken(String accessToken);

    void setStoreRegion(String storeRegion);

    void setUserCreateTime(long createTime);

    void setsIsVerify(boolean isVerify);

    void setAgeType(int ageType);

    /** The logged-in account's user id; 0 before a login. */
    long getsUserId();

    void setsUserId(long userId);

    /** Clears the logged-in user's session. */
    void resetUserInfo();
}
