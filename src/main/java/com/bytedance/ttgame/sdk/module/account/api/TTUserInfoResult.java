package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;

/** An account login's result to the game: the error (code 0 on success) and the account. */
public class TTUserInfoResult {

    public TTUserInfo data;
    public GSDKError gsdkError;
}
