package com.bytedance.ttgame.module.database.api;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/** The stored cloud config: a single row (id 1), in the database or in Luffy. */
@Dao
public interface RequestCloudDao {

    @Query("SELECT * FROM request_cloud LIMIT 1")
    RequestCloudData getLastWithThread();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RequestCloudData data);
}
