package com.bytedance.ttgame.rocketapi.account;

/** The current user, read each time it is asked. */
public interface BsdkUserInfoContext {

    int getUserType();

    String getUserId();
}
