package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

/** The last account that logged in on this device. */
public class GameUserInfo {

    public int userType;
    public boolean isGuest;
    public boolean isVerified;
    public String userId;
    public String channelId;
    public String channel;
    public List<ExtraBindData> connect_infos;
    public String conflictUserId;
    public String accountCode;
    public long loginTime;
}
