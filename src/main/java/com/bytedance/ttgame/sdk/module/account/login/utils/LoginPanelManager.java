package com.bytedance.ttgame.sdk.module.account.login.utils;

/** Whether the login panel offers its close button (the user may leave without logging in). */
public class LoginPanelManager {

    private static boolean canBeClosed = true;

    public static boolean isCanBeClosed() {
        return canBeClosed;
    }
}
