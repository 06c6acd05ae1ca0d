package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.core.SdkConfig;

/** The channel and app key the SDK's requests carry. */
public class ChannelConstants {

    public static String CHANNEL;
    public static String APP_KEY;

    public static void init(SdkConfig config, String channel, String appKey) {
        CHANNEL = channel;
        APP_KEY = appKey;
    }
}
