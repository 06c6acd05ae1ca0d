package com.bytedance.ttgame.core;

import java.util.LinkedHashMap;

/** The SDK configuration, read from assets/config.json at start. */
public class SdkConfig {

    public String appId;
    public String appName;
    public String gameId;
    public String packageName;
    public String channel;
    public String channel_data;
    public String channelOp;
    public String downloadSource;
    public int updateVersionCode;
    public String screenOrientation;
    public boolean isNeedVisitor;
    public boolean mIsDebug;
    public boolean mIsBoe;
    public boolean mIsSandBox;
    public boolean gsdkInitOptimization;
    public boolean deviceRegisterOptimization;
    public int deviceRegisterRetryCount;
    public long gaidGetTimeout;
    public boolean gsdk_request_cloud_no_db_default;
    /** The SDK server's base URL; the account calls go to privatizationHost instead when it is set. */
    public String host;
    public String privatizationHost;
    /** The login platforms' app ids by account server name ("google", "facebook", ...), in the panel's order. */
    public LinkedHashMap<String, String> thirdPlatformIds;

    public String getChannelOp() {
        return channelOp;
    }
}
