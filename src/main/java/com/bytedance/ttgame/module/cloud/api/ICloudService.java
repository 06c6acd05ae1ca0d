package com.bytedance.ttgame.module.cloud.api;

public interface ICloudService {

    void init();

    boolean compareAndSetRequestState(int expect, int update);

    void loadCloudInfo();
}
