/*
 * Room access to user_info, returning accounts newest login first.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** The accounts that logged in on this device, newest login first. */
@Dao
public interface UserInfoDao {

    /**
     * Matches on the primary key user_id and returns the number of rows removed, 0 when the
     * account was absent.
     */
    @Delete
    int deleteAccount(UserInfoData account);

    /**
     * REPLACE overwrites the existing row with the same user_id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserInfo(UserInfoData account);

    /**
     * Observable form of the query. It re-emits the list whenever user_info changes.
     */
    @Query("SELECT * FROM user_info ORDER BY login_time DESC")
    LiveData<List<UserInfoData>> getHistoryAccount();

    @Query("SELECT * FROM user_info ORDER BY login_time DESC")
    List<UserInfoData> getHistoryAccountByThread();
}
