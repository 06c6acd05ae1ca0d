package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.rocketapi.account.internal.VisitorStatusInfo;

/** The account server's answer on this device's visitor. */
public class VisitorStatusResponse {

    public int code;
    public String message;
    public VisitorStatusInfo data;
}
