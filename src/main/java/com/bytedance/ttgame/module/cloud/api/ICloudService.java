package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.module.database.api.RequestCloudDao;

/**
 * The cloud config: loaded from the server once the init chain allows it (request state 0 → 1 at
 * init, 1 → 2 before the load), kept in the database or, with no database, in Luffy.
 */
public interface ICloudService {

    void init();

    boolean compareAndSetRequestState(int expect, int update);

    void loadCloudInfo();

    /** Requests the protocol addresses; the callback always gets onSuccess, from the cache when the call fails. */
    void loadCloudInfo(ICloudServiceCallback callback);

    Object fetchValue(String key);

    String userProtocolUrl();

    String privatePolicyUrl();

    boolean isRequestSuccess();

    boolean isNoDB();

    boolean isMigratedSuccess();

    RequestCloudDao getLuffyDaoImpl();

    RequestCloudDao getDBDaoImpl();
}
