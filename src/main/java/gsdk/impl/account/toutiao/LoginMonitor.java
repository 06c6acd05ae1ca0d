/*
 * Sends login success and failure monitor events through EventUtil, each tagged with a scene name;
 * the two shorter methods fix the scene to login_panel or the user id to 0.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.channel.EventUtil;

/** The account login's monitor records, by scene (auto_login, visitor_login, ...). */
public class LoginMonitor {

    /**
     * The duration is sent as given; ThirdLoginManager passes the milliseconds elapsed since its
     * login call began.
     */
    public static void reportSuccess(long userId, String scene, long duration) {
        EventUtil.monitor("account_login_success", "user_id", userId, "scene", scene, "duration", duration);
    }

    public static void reportFailure(long userId, int code, String message, String scene) {
        EventUtil.monitor("account_login_fail", "user_id", userId, "error_code", code, "error_msg", message, "scene", scene);
    }

    public static void reportLoginSuccess(long userId, long duration) {
        reportSuccess(userId, "login_panel", duration);
    }

    public static void reportError(int code, String message, String scene) {
        reportFailure(0L, code, message, scene);
    }
}
