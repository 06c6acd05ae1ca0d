package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

/** The accounts side of the SDK's account module. */
public interface ITTAccountService {

    /** The accounts that logged in on this device, newest first, on the main thread. */
    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);
}
