/*
 * Sends monitor events for account binds and unbinds, each as an event name followed by key and
 * value pairs. Booleans go out as 1 or 0.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.channel.EventUtil;

/** The account binds' and unbinds' monitor records. */
public class AccountReporter {

    /** fromVisitor: the account that bound was a visitor. */
    public static void reportBindSuccess(long userId, String platform, boolean fromVisitor, long duration) {
        EventUtil.monitor("account_bind_success", "user_id", userId, "platform", platform, "from_visitor", fromVisitor ? 1 : 0, "duration", duration);
    }

    public static void reportFailure(int code, String message, String stage, long userId, String platform) {
        // Both failure overloads write the account_bind_fail event. This one leaves out
        // from_visitor, while the next one adds it.
        EventUtil.monitor("account_bind_fail", "error_code", code, "error_msg", message, "stage", stage, "user_id", userId, "platform", platform);
    }

    public static void reportFailure(int code, String message, String stage, long userId, String platform, boolean fromVisitor) {
        EventUtil.monitor("account_bind_fail", "error_code", code, "error_msg", message, "stage", stage, "user_id", userId,
                "platform", platform, "from_visitor", fromVisitor ? 1 : 0);
    }

    public static void reportUnbindSuccess(long userId, String platform, long duration) {
        // duration is passed on as given, in whatever unit the caller measured.
        EventUtil.monitor("account_unbind_success", "user_id", userId, "platform", platform, "duration", duration);
    }
}
