package com.bytedance.ttgame.sdk.module.account.platform.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountConstants {

    /** The account settings of this game; the cloud config's values take their place when it has them. */
    public static class AuthConfig {

        public static String smsChannelId;
        /** Whether the account may bind more than one account per platform, as the last login's answer said. */
        public static boolean multiBindStatus;
        /** The login platforms (account server names) in the order the panel shows them. */
        public static List<String> sort;
        /** Each platform's app id at that platform; a platform without one is not offered. */
        public static String googlePlatFormId;
        public static String linePlatFormId;
        public static String facebookPlatFormId;
        public static String twitterPlatFormId;
        public static String kakaoTalkPlatFormId;
        public static String vkPlatFormId;
        public static String googlePlayPlatFormId;

        /** From the game's config: its platform ids by account server name, in the game's order. */
        public static void load(Map<String, String> platformIds) {
            if (platformIds == null) {
                return;
            }
            sort = new ArrayList<>(platformIds.keySet());
            googlePlatFormId = platformIds.get("google");
            linePlatFormId = platformIds.get("line");
            facebookPlatFormId = platformIds.get("facebook");
            twitterPlatFormId = platformIds.get("twitter");
            kakaoTalkPlatFormId = platformIds.get("kakaotalk");
            vkPlatFormId = platformIds.get("vk");
            googlePlayPlatFormId = platformIds.get("googleplay");
        }
    }
}
