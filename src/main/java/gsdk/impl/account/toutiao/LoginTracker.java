/*
 * Sends the account module's analytics events through EventUtil.send, one stateless static method
 * per event. Each call passes the event name followed by alternating parameter names and values,
 * and booleans go out as 1 or 0. The bind, unbind and force-rebind start methods read userId and
 * userType from the given UserInfoData. The error methods take their codes and messages from a
 * GSDKError.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.EventUtil;
import com.bytedance.ttgame.module.database.api.UserInfoData;

/** The account login's events. */
public class LoginTracker {

    /** autoLogin 1: the login of a stored account. */
    public static void trackAutoLogin(int autoLogin, String loginWay, boolean fromPanel) {
        EventUtil.send("account_auto_login", "auto_login", autoLogin, "login_way", loginWay, "from_panel", fromPanel ? 1 : 0);
    }

    public static void trackLoginStart() {
        EventUtil.send("account_login_start");
    }

    /** The account screen's bind steps (2: the email-code login) and results, by platform. */
    public static void trackBindStart(UserInfoData userInfo, int fromPanel, String platform) {
        // userInfo must be non-null here; only trackLoginWithData checks its account for null.
        EventUtil.send("account_bind_start", "user_id", userInfo.userId, "user_type", userInfo.userType, "from_panel", fromPanel, "platform", platform);
    }

    /** empty: the step's input was missing. */
    public static void trackStep(int step, boolean empty) {
        EventUtil.send("account_bind_step", "step", step, "empty", empty ? 1 : 0);
    }

    public static void trackStepSuccess(int step) {
        EventUtil.send("account_bind_step_result", "step", step, "success", 1);
    }

    /**
     * The argument order, code and message before step, differs from trackUnbindStepFailure, which
     * takes step first; both send the same parameters.
     */
    public static void trackStepFailure(int code, String message, int step) {
        EventUtil.send("account_bind_step_result", "step", step, "success", 0, "error_code", code, "error_msg", message);
    }

    /**
     * error_code and error_msg are sent even when success is 1, with whatever values the caller
     * passes.
     */
    public static void trackBindResult(boolean success, int userType, int code, String message, int fromPanel) {
        EventUtil.send("account_bind_result", "success", success ? 1 : 0, "user_type", userType, "error_code", code, "error_msg", message, "from_panel", fromPanel);
    }

    /**
     * Sends the same parameters as trackBindStart under its own event name; userInfo must be
     * non-null.
     */
    public static void trackForceRebindStart(UserInfoData userInfo, int fromPanel, String platform) {
        EventUtil.send("account_force_rebind_start", "user_id", userInfo.userId, "user_type", userInfo.userType, "from_panel", fromPanel, "platform", platform);
    }

    /** The unbind's steps (3: the email-code check) and results. */
    public static void trackUnbindStart(UserInfoData userInfo, int fromPanel, String platform) {
        EventUtil.send("account_unbind_start", "user_id", userInfo.userId, "user_type", userInfo.userType, "from_panel", fromPanel, "platform", platform);
    }

    public static void trackUnbindStep(int step, boolean empty) {
        EventUtil.send("account_unbind_step", "step", step, "empty", empty ? 1 : 0);
    }

    public static void trackUnbindStepSuccess(int step) {
        EventUtil.send("account_unbind_step_result", "step", step, "success", 1);
    }

    public static void trackUnbindStepFailure(int step, int code, String message) {
        EventUtil.send("account_unbind_step_result", "step", step, "success", 0, "error_code", code, "error_msg", message);
    }

    public static void trackUnbindResult(boolean success, int userType, int code, String message, int fromPanel) {
        EventUtil.send("account_unbind_result", "success", success ? 1 : 0, "user_type", userType, "error_code", code, "error_msg", message, "from_panel", fromPanel);
    }

    /**
     * Sends the same parameters as trackLoginClick under a different event name.
     */
    public static void trackPlatformClick(boolean fromPanel, String source, int userType) {
        EventUtil.send("account_platform_click", "from_panel", fromPanel ? 1 : 0, "source", source, "user_type", userType);
    }

    public static void trackLoginWithData(UserInfoData data, int step, String loginWay) {
        // A null data is sent as user id 0 instead of throwing.
        EventUtil.send("account_login_with_data", "user_id", data == null ? 0L : data.userId, "step", step, "login_way", loginWay);
    }

    public static void trackPanelAction(String action, String source) {
        EventUtil.send("account_panel_action", "action", action, "source", source);
    }

    /**
     * Pairs with trackAgeGateAgree: both send from_panel and window_type, one with whether the
     * gate was shown, the other with the user's answer.
     */
    public static void trackAgeGateShow(boolean fromPanel, boolean show, String windowType) {
        EventUtil.send("account_age_gate_show", "from_panel", fromPanel ? 1 : 0, "show", show ? 1 : 0, "window_type", windowType);
    }

    public static void trackPageShow(int page, String source, String from) {
        EventUtil.send("account_login_panel_show", "page", page, "source", source, "from", from);
    }

    /**
     * Uses the same event name as LoginMonitor's success record, but goes through send with no
     * parameters.
     */
    public static void trackLoginSuccess() {
        EventUtil.send("account_login_success");
    }

    /**
     * Sends the error's main code and message. The next two methods send getExtraErrorCode
     * instead.
     */
    public static void trackLoginFail(GSDKError error, String loginType) {
        EventUtil.send("account_login_fail", "error_code", error.getCode(), "error_msg", error.getMessage(), "login_type", loginType);
    }

    public static void trackLoginErrorLog(GSDKError error, String logId) {
        EventUtil.send("account_login_error_log", "error_code", error.getExtraErrorCode(), "log_id", logId);
    }

    /**
     * The throwable passes through String.valueOf, so null is sent as the text null instead of
     * failing.
     */
    public static void trackRequestError(GSDKError error, Throwable throwable, String url) {
        EventUtil.send("account_request_error", "error_code", error.getExtraErrorCode(), "error", String.valueOf(throwable), "url", url);
    }

    public static void trackAgeGateAgree(boolean fromPanel, boolean agree, String windowType) {
        EventUtil.send("account_age_gate_agree", "from_panel", fromPanel ? 1 : 0, "agree", agree ? 1 : 0, "window_type", windowType);
    }

    public static void trackLoginClick(boolean fromPanel, String source, int userType) {
        EventUtil.send("account_login_click", "from_panel", fromPanel ? 1 : 0, "source", source, "user_type", userType);
    }

    public static void trackAuthStart() {
        EventUtil.send("account_auth_login_start");
    }
}
