/*
 * Sends the channel login flow's events through EventUtil.send. These cover the login call with
 * its success or failure, the activation-code prompt and result, and the three steps of
 * authorising a login by QR code. Success flags and the QR decision go out as 1 or 0, and each
 * method fixes its event name and parameter keys.
 */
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

    // QR-code login authorisation: scan, check of the code on the server, the user's decision

    public static void bsdkScanQRCodeStart() {
        EventUtil.send("bsdk_scan_qrcode_start");
    }

    /**
     * errorCode and errorMsg are sent even when success is true.
     */
    public static void bsdkScanQRCodeResult(boolean success, int errorCode, String errorMsg) {
        EventUtil.send("bsdk_scan_qrcode_result", "result", success ? 1 : 0, "error_code", errorCode, "error_msg", errorMsg);
    }

    public static void bsdkCheckQRCodeStart() {
        EventUtil.send("bsdk_check_qrcode_start");
    }

    public static void bsdkCheckQRCodeResult(boolean success, int errorCode, String errorMsg, String qrToken) {
        EventUtil.send("bsdk_check_qrcode_result", "result", success ? 1 : 0, "error_code", errorCode, "error_msg", errorMsg,
                "qr_token", qrToken);
    }

    /**
     * Only the token is sent at this step; the decision arrives with the result event.
     */
    public static void bsdkDefineQRCodeStart(String qrToken) {
        EventUtil.send("bsdk_define_qrcode_start", "qr_token", qrToken);
    }

    /** accept: the user's decision (authorise or reject). */
    public static void bsdkDefineQRCodeResult(boolean success, int errorCode, String errorMsg, String qrToken, boolean accept) {
        EventUtil.send("bsdk_define_qrcode_result", "result", success ? 1 : 0, "error_code", errorCode, "error_msg", errorMsg,
                "qr_token", qrToken, "decision", accept ? 1 : 0);
    }
}
