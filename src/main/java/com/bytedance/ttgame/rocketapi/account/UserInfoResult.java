package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/** A channel login's or logout's result: the error (code 0 on success) and the user. */
public class UserInfoResult {

    public GSDKError gsdkError;
    public UserInfo data;
}
