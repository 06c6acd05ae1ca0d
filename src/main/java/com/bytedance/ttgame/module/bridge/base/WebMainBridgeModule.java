package com.bytedance.ttgame.module.bridge.base;

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

/** The web pages' main bridge module; it answers for the current user. */
public class WebMainBridgeModule {

    public static BsdkUserInfoContext bsdkUserInfoContext;
}
