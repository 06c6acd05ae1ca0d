package com.bytedance.ttgame.module.database.api;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bytedance.ttgame.library.luffy.db.LuffyKey;

/** The SDK session of a channel user, one row per channel user id; columns of database version 27. */
@Entity(tableName = "fusion_userinfo")
public class FusionUserInfoData {

    @PrimaryKey
    @LuffyKey
    @NonNull
    @ColumnInfo(name = "channel_userId")
    public String channelUserId = "";
    public String sdkOpenId;
    public String accessToken;
    public String create_time;
    public boolean encrypted;
    public String store_region;
}
