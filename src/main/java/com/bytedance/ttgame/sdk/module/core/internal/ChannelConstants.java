package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.core.SdkConfig;

/** The channel and app key the SDK's requests carry, and the SDK server's address. */
public class ChannelConstants {

    public static String CHANNEL;
    public static String APP_KEY;
    public static String GSDK_SERVER_URL;

    public static void init(SdkConfig config, String channel, String appKey) {
        CHANNEL = channel;
        APP_KEY = appKey;
        GSDK_SERVER_URL = config.host;
    }
}
