package com.bytedance.ttgame.channel.event;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.EventUtil;

/** The channel login's events. */
public class AppLogEventUtils {

    public static void sendAggLoginCall() {
        EventUtil.send("agg_login_call");
    }

    public static void loginSuccess() {
        EventUtil.send("agg_login_success");
    }

    /** A failure the server answered; ttLogId is the answer's x-tt-logid header. */
    public static void loginFail(GSDKError error, String ttLogId) {
        EventUtil.send("agg_login_fail", "error_code", error.getCode(), "error_msg", error.getMessage(),
                "extra_error_code", error.getExtraErrorCode(), "extra_error_msg", error.getExtraErrorMessage(), "log_id", ttLogId);
    }

    /** A request that got no answer. */
    public static void loginFail(GSDKError error, Throwable throwable, String url) {
        EventUtil.send("agg_login_fail", "error_code", error.getCode(), "error_msg", error.getMessage(),
                "error_detail", String.valueOf(throwable), "url", url);
    }

    public static void reportActivationCodeStatus() {
        EventUtil.send("activation_code_show");
    }

    /** result 1: the code was accepted, 0: not. */
    public static void reportActivationCodeResult(int result) {
        EventUtil.send("activation_code_result", "result", result);
    }
}
