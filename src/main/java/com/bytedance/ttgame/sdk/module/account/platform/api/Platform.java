package com.bytedance.ttgame.sdk.module.account.platform.api;

/** The sign-in platforms, by their name and the account server's user type for them (0: none). */
public enum Platform {
    Steam("steam", 13),
    Tiktok("tiktok", 12),
    Facebook("facebook", 6),
    Google("google", 5),
    Kakao("kakao", 9),
    Vk("vk", 10),
    Twitter("twitter", 7),
    Line("line", 8),
    GooglePlay("googleplay", 14),
    More("more", 0);

    private final String platformName;
    final int userType;

    Platform(String platformName, int userType) {
        this.platformName = platformName;
        this.userType = userType;
    }

    public String getPlatformName() {
        return platformName;
    }
}
