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
}
