package com.bytedance.ttgame.module.database.api;

/** The stores in use: the database's, or Luffy's when the SDK runs without the database. */
public interface IDatabaseService {

    RequestCloudDao requestCloudDao();

    UserInfoDao getUserInfoDao();

    FusionUserInfoDao getFusionUserInfoDao();
}
