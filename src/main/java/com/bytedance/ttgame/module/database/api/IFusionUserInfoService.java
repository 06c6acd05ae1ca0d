package com.bytedance.ttgame.module.database.api;

/** The database's fusion user store, which the Luffy one mirrors to. */
public interface IFusionUserInfoService {

    FusionUserInfoDao getDBDaoImpl();
}
