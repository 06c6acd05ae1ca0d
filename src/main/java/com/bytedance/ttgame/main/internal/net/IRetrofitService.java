package com.bytedance.ttgame.main.internal.net;

import com.bytedance.ttgame.core.SdkConfig;

public interface IRetrofitService {

    void initHost(SdkConfig config);
}
