package com.bytedance.ttgame.sdk.module.account.api;

/**
 * An account screen's outcome, posted on EventBus for the game: the result and what it ends
 * (3: the account screen, 7: a bind without UI, 10: an unbind, 11: a forced rebind).
 */
public class LoginStatusEvent {

    public final TTUserInfoResult userInfoResult;
    public final int type;

    public LoginStatusEvent(TTUserInfoResult userInfoResult, int type) {
        this.userInfoResult = userInfoResult;
        this.type = type;
    }
}
