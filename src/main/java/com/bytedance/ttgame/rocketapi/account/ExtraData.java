/*
 * A plain holder of a channel login's account details. Every field is private and has a setter,
 * but this class has getters only for the user id, the channel id, the cancel-logoff flag and the
 * delete-account status. A field set and never assigned keeps Java's default: 0, false or null.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

/** The account's details that come with a channel login. */
public class ExtraData {

    private boolean guest;
    private int userType;
    private boolean verified;
    /**
     * A boxed Integer, unlike the other numeric fields, so it stays null until set instead of
     * defaulting to 0.
     */
    private Integer identityType;
    private String channel;
    private boolean guestEntrance;
    /**
     * A long here, whereas GameUserInfo.userId is a String.
     */
    private long userId;
    private String nickname;
    private String encryptedNickname;
    private String avatarUrl;
    private String eternalAvatar;
    private String token;
    private boolean bound;
    private long loginTime;
    private boolean hasPwd;
    private String mobile;
    /**
     * Bound platform accounts. It is null until setI18nBindData is called, and the setter keeps
     * the caller's list itself rather than a copy.
     */
    private List<ExtraBindData> i18nBindData;
    private int bindType;
    private int bindStatus;
    private String accountCode;
    private boolean cancelLogoff;
    private String channelId;
    private int deleteAccountStatus;

    public long getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isCancelLogoff() {
        return cancelLogoff;
    }

    public int getDeleteAccountStatus() {
        return deleteAccountStatus;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setIdentityType(Integer identityType) {
        this.identityType = identityType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGuestEntrance(boolean guestEntrance) {
        this.guestEntrance = guestEntrance;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEncryptedNickname(String encryptedNickname) {
        this.encryptedNickname = encryptedNickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setEternalAvatar(String eternalAvatar) {
        this.eternalAvatar = eternalAvatar;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setI18nBindData(List<ExtraBindData> i18nBindData) {
        this.i18nBindData = i18nBindData;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setCancelLogoff(boolean cancelLogoff) {
        this.cancelLogoff = cancelLogoff;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeleteAccountStatus(int deleteAccountStatus) {
        this.deleteAccountStatus = deleteAccountStatus;
    }
}
