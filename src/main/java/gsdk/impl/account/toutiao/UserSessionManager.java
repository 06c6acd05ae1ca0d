package gsdk.impl.account.toutiao;

/**
 * The passport session: the platform (passport) account a sign-in or a code login gave, which a bind or a
 * forced bind then attaches to the logged-in account. It lasts until the next sign-in or until cleared.
 */
public class UserSessionManager {

    public static final UserSessionManager instance = new UserSessionManager();

    private volatile String sessionUserId;
    private volatile String sessionKey;

    /** ttUserId: the passport account's id; sessionKey: its session token (null when none is known). */
    public void saveSession(String ttUserId, String sessionKey) {
        this.sessionUserId = ttUserId;
        this.sessionKey = sessionKey;
    }

    public void clearSession() {
        sessionUserId = null;
        sessionKey = null;
    }

    /** The passport account's id, or null without a session. */
    public String getSessionUserId() {
        return sessionUserId;
    }
}
