package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.channel.EventUtil;

/** The account login's events. */
public class LoginTracker {

    /** autoLogin 1: the login of a stored account. */
    public static void trackAutoLogin(int autoLogin, String loginWay, boolean fromPanel) {
        EventUtil.send("account_auto_login", "auto_login", autoLogin, "login_way", loginWay, "from_panel", fromPanel ? 1 : 0);
    }

    public static void trackLoginStart() {
        EventUtil.send("account_login_start");
    }
}
