package com.bytedance.ttgame.sdk.module.account.platform.api;

public class AccountConstants {

    /** The account settings of this game; the cloud config's values take their place when it has them. */
    public static class AuthConfig {

        public static String smsChannelId;
    }
}
