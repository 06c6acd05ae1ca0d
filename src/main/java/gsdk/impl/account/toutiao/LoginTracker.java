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

    public static void trackPlatformClick(boolean fromPanel, String source, int userType) {
        EventUtil.send("account_platform_click", "from_panel", fromPanel ? 1 : 0, "source", source, "user_type", userType);
    }

    public static void trackLoginWithData(UserInfoData data, int step, String loginWay) {
        EventUtil.send("account_login_with_data", "user_id", data == null ? 0L : data.userId, "step", step, "login_way", loginWay);
    }

    public static void trackPanelAction(String action, String source) {
        EventUtil.send("account_panel_action", "action", action, "source", source);
    }

    public static void trackAgeGateShow(boolean fromPanel, boolean show, String windowType) {
        EventUtil.send("account_age_gate_show", "from_panel", fromPanel ? 1 : 0, "show", show ? 1 : 0, "window_type", windowType);
    }

    public static void trackPageShow(int page, String source, String from) {
        EventUtil.send("account_login_panel_show", "page", page, "source", source, "from", from);
    }

    public static void trackLoginSuccess() {
        EventUtil.send("account_login_success");
    }

    public static void trackLoginFail(GSDKError error, String loginType) {
        EventUtil.send("account_login_fail", "error_code", error.getCode(), "error_msg", error.getMessage(), "login_type", loginType);
    }

    public static void trackLoginErrorLog(GSDKError error, String logId) {
        EventUtil.send("account_login_error_log", "error_code", error.getExtraErrorCode(), "log_id", logId);
    }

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
