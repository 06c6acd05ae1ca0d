/*
 * Room access to fusion_userinfo, keyed by channel user id.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FusionUserInfoDao {

    /**
     * Because channel_userId is the primary key, this list holds at most one row.
     */
    @Query("SELECT * FROM fusion_userinfo WHERE channel_userId = :channelUserId")
    List<FusionUserInfoData> getFusionUserInfo(String channelUserId);

    /**
     * REPLACE overwrites the row that has the same channel_userId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FusionUserInfoData fusionUserInfo);

    @Query("SELECT * FROM fusion_userinfo")
    List<FusionUserInfoData> getAllFusionUserInfo();
}
