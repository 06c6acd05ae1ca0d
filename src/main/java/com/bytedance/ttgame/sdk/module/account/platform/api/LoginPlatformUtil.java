package com.bytedance.ttgame.sdk.module.account.platform.api;

/** Between the account server's user types and the sign-in platforms. */
public class LoginPlatformUtil {

    /** User type 1 is a visitor ("guest"); a type no platform has gives "". */
    public static String getPlatformNameByUserType(int userType) {
        if (userType == 1) {
            return "guest";
        }
        for (Platform platform : Platform.values()) {
            if (platform.userType == userType && userType != 0) {
                return platform.getPlatformName();
            }
        }
        return "";
    }

    public static int getUserType(Platform platform) {
        return platform.userType;
    }

    /** The platform of a user type, null for none. */
    public static Platform getPlatformByUserType(int userType) {
        for (Platform platform : Platform.values()) {
            if (platform.userType == userType && userType != 0) {
                return platform;
            }
        }
        return null;
    }

    /** The IThirdAuthorizeService variant of the account server's platform name ("kakaotalk" is "kakao"). */
    public static String getThirdVariantNameByPassportPlatformName(String platformName) {
        return "kakaotalk".equals(platformName) ? Platform.Kakao.getPlatformName() : platformName;
    }
}
