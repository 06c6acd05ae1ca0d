package com.bytedance.ttgame.rocketapi.account.internal;

/** Posted on the EventBus once a channel login succeeded. */
public class LoginEvent {
}
