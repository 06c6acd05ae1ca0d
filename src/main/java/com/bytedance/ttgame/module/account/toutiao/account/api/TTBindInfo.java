package com.bytedance.ttgame.module.account.toutiao.account.api;

/** A platform account bound to the user. */
public class TTBindInfo {

    public int user_type;
    public long userId;
    public String nickname;
    public String avatar_url;
    public String eternalAvatar;
    public String encryptedNickname;
}
