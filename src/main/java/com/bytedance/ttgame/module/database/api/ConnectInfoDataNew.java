package com.bytedance.ttgame.module.database.api;

import java.io.Serializable;

/** A platform account bound to a user (kept as JSON in user_info.connect_infos_new). */
public class ConnectInfoDataNew implements Serializable {

    public long puid;
    public int user_type;
    public String avatar_url;
    public String nickname;
    public String eternalAvatar;
    public String encryptedNickname;
}
