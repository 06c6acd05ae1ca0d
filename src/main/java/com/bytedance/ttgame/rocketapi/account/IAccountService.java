package com.bytedance.ttgame.rocketapi.account;

import android.content.Context;

public interface IAccountService {

    void init(Context context);

    BsdkUserInfoContext fetchBsdkUserInfoContext();

    void initAfterDidReady(Context context, String did);

    boolean isLogin();
}
