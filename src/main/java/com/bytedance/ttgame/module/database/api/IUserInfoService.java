package com.bytedance.ttgame.module.database.api;

/** The database's account store, which the Luffy one mirrors to. */
public interface IUserInfoService {

    UserInfoDao getDBDaoImpl();
}
