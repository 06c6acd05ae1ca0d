package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.core.SdkConfig;

/** Makes the clients of the SDK's servers, with the hosts of the SDK config. */
public interface IRetrofitService {

    void initHost(SdkConfig config);

    IRetrofit createAccountGsdkRetrofit();

    IRetrofit createAccountBsdkRetrofit();

    Retrofit createNewRetrofit(String baseUrl);

    boolean useAccountPrivatizationHost();
}
