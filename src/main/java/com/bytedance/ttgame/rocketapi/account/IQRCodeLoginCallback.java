package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/** The end of a QR-code login authorisation. */
public interface IQRCodeLoginCallback {

    /** result 0: the user authorised the login, 1: the user rejected it. */
    void authorizeSuccess(int result);

    void authorizeFailed(GSDKError error);
}
