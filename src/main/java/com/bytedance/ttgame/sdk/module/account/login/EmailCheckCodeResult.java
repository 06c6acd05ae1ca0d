package com.bytedance.ttgame.sdk.module.account.login;

import com.bytedance.ttgame.base.GSDKError;

/** An email-code check's result: the ticket it gave (null on failure) and the error (code 0 on success). */
public class EmailCheckCodeResult {

    private final String ticket;
    private final GSDKError gsdkError;

    public EmailCheckCodeResult(String ticket, GSDKError gsdkError) {
        this.ticket = ticket;
        this.gsdkError = gsdkError;
    }

    public String getTicket() {
        return ticket;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }
}
