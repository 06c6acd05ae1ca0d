/*
 * Wraps EventUtil.monitor with the channel login's record names and keys; nothing is recorded when
 * no monitor service is registered.
 */
package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.channel.EventUtil;

/** The channel login's monitor records. */
public class MonitorRbiUtils {

    /**
     * userId and duration go in as numbers; a null sdkOpenId leaves that key out.
     */
    public static void channelLoginSuccessMonitor(long userId, String sdkOpenId, long duration) {
        EventUtil.monitor("channel_login_success", "user_id", userId, "sdk_open_id", sdkOpenId, "duration", duration);
    }

    public static void channelLoginFailMonitor(int errorCode, String errorMessage) {
        EventUtil.monitor("channel_login_fail", "error_code", errorCode, "error_msg", errorMessage);
    }

    /**
     * The same channel_login_fail record, with the failing user's id added under user_id.
     */
    public static void channelLoginFailMonitor(int errorCode, String errorMessage, long userId) {
        EventUtil.monitor("channel_login_fail", "error_code", errorCode, "error_msg", errorMessage, "user_id", userId);
    }
}
