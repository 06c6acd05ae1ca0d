/*
 * Room database over the three entities, with list columns converted by DatabaseConverters. Each
 * abstract method returns the generated DAO for one table.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/** The SDK's database (tt_sdk.db), opened and upgraded by DatabaseManager. */
@Database(entities = {RequestCloudData.class, UserInfoData.class, FusionUserInfoData.class}, version = 27, exportSchema = false)
@TypeConverters(DatabaseConverters.class)
public abstract class SdkDatabase extends RoomDatabase {

    public abstract RequestCloudDao requestCloudDao();

    public abstract UserInfoDao userInfoDao();

    public abstract FusionUserInfoDao fusionUserInfoDao();
}
