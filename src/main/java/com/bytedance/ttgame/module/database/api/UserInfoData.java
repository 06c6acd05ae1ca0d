/*
 * One stored account per user_id, serializable so it can be passed whole. Fields without
 * @ColumnInfo keep their field name as the column name.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bytedance.ttgame.library.luffy.db.LuffyKey;

import java.io.Serializable;
import java.util.List;

/** An account that logged in on this device, one row per user id; columns of database version 27. */
@Entity(tableName = "user_info")
public class UserInfoData implements Serializable {

    /**
     * As the key, user_id makes the REPLACE insert overwrite the earlier row of the same account.
     */
    @PrimaryKey
    @LuffyKey
    @ColumnInfo(name = "user_id")
    public long userId;
    @ColumnInfo(name = "tt_user_id")
    public long ttUserId;
    @ColumnInfo(name = "user_type")
    public int userType;
    public String token;
    @ColumnInfo(name = "login_time")
    public long loginTime;
    @ColumnInfo(name = "is_bound")
    public boolean isBound;
    @ColumnInfo(name = "is_verified")
    public boolean isVerified;
    public String email;
    public String aweme_name;
    public String toutiao_name;
    public boolean aweme_is_new;
    public boolean toutiao_is_new;
    public boolean can_bind_visitor;
    @ColumnInfo(name = "login_way")
    public int loginWay;
    /**
     * connect_infos is plain text, while connect_infos_new below is a typed list that
     * DatabaseConverters stores as JSON. Writers must keep each one in its own format.
     */
    public String connect_infos;
    public String aweme_sec_platform_uid;
    public String uuid;
    @ColumnInfo(name = "multi_bind_status")
    public boolean multiBindStatus;
    @ColumnInfo(name = "conflict_user_id")
    public long conflictUserId;
    @ColumnInfo(name = "is_sc_login")
    public int isScLogin;
    public boolean encrypted;
    @ColumnInfo(name = "account_code")
    public String accountCode;
    public String huoshan_name;
    public String xigua_name;
    public boolean cancel_logoff;
    public String taptap_name;
    public boolean need_parent_verify;
    public boolean is_cloud_game_login;
    public String eternal_avatar;
    public String encrypted_nickname;
    /**
     * A null list is stored as a null column and read back as null.
     */
    public List<ConnectInfoDataNew> connect_infos_new;
}
