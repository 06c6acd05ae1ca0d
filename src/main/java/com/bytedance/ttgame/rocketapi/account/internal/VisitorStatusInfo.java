package com.bytedance.ttgame.rocketapi.account.internal;

/** Whether this device's visitor was bound, to which account (user id, decimal) and of which user type. */
public class VisitorStatusInfo {

    public boolean bindStatus;
    public String bindUserId;
    public int bindType;
}
