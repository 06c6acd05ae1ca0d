package gsdk.impl.account.toutiao;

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
        EventUtil.send("account_bind_start", "user_id", userInfo.userId, "user_type", userInfo.userType, "from_panel", fromPanel, "platform", platform);
    }

    /** empty: the step's input was missing. */
    public static void trackStep(int step, boolean empty) {
        EventUtil.send("account_bind_step", "step", step, "empty", empty ? 1 : 0);
    }

    public static void trackStepSuccess(int step) {
        EventUtil.send("account_bind_step_result", "step", step, "success", 1);
    }

    public static void trackStepFailure(int code, String message, int step) {
        EventUtil.send("account_bind_step_result", "step", step, "success", 0, "error_code", code, "error_msg", message);
    }

    public static void trackBindResult(boolean success, int userType, int code, String message, int fromPanel) {
        EventUtil.send("account_bind_result", "success", success ? 1 : 0, "user_type", userType, "error_code", code, "error_msg", message, "from_panel", fromPanel);
    }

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
}
