package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;

/** Turns the account server's answers, and requests that got none, into SDK errors. */
public interface ITTAccountErrorHandleService {

    GSDKError convertError(UserInfoResponse response);

    GSDKError convertServerError(BaseResponse response);

    NetworkError getNetworkError();

    interface NetworkError extends IAccountErrorHandleService.NetworkError {

        /** The answer a request to url that failed with throwable stands for. */
        UserInfoResponse createUserInfoResponse(Throwable throwable, String url);
    }
}
