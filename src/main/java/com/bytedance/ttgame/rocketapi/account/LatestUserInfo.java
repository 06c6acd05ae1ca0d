package com.bytedance.ttgame.rocketapi.account;

/** The SDK session of the last account that logged in on this device, and that account. */
public class LatestUserInfo {

    public String sdkOpenId;
    public String token;
    public GameUserInfo gameUserInfo;
}
