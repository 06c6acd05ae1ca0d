/*
 * Holds the SDK account handed to the game after an account login: its identity, token, login
 * state and the platform accounts bound to it. The fields are public and are also read through
 * plain getters. Only conflictUserId has a setter; hasPwd and accountCode have no accessor at all.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import java.util.List;

/** The SDK account as the game sees it after an account login. */
public class TTUserInfo {

    public long userId;
    public String nickname;
    public String encryptedNickname;
    public String avatarUrl;
    public String eternalAvatar;
    public String token;
    public boolean isBound;
    public long loginTime;
    public boolean hasPwd;
    public String mobile;
    /**
     * The list has one TTBindInfo per bound platform account. It stays null until something
     * assigns it, so callers of getConnect_infos must handle null.
     */
    public List<TTBindInfo> connect_infos;
    public int bindType;
    public int bindStatus;
    public String accountCode;
    public boolean cancelLogoff;
    /** The account that holds a platform account a bind asked for. */
    public long conflictUserId;

    /**
     * This sets the account that already holds the platform account a bind asked for. No getter
     * exists, so readers use the public field.
     */
    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEncryptedNickname() {
        return encryptedNickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEternalAvatar() {
        return eternalAvatar;
    }

    public String getToken() {
        return token;
    }

    public boolean isBound() {
        return isBound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getMobile() {
        return mobile;
    }

    public List<TTBindInfo> getConnect_infos() {
        return connect_infos;
    }

    public int getBindType() {
        return bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public boolean isCancelLogoff() {
        return cancelLogoff;
    }
}
