package com.bytedance.ttgame.rocketapi.account;

/** The server's answer to a code exchange: code 0 with the SDK session, or the error. */
public class ExchangeTokenResponse {

    public int code;
    public String message;
    public ExchangeData data;

    public boolean isSuccess() {
        return code == 0;
    }
}
