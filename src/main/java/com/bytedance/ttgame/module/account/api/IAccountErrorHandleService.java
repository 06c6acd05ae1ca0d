package com.bytedance.ttgame.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

/** Turns the account calls' failures into SDK errors. */
public interface IAccountErrorHandleService {

    ClientError getClientError();

    NetworkError getNetworkError();

    /** Failures on this side: a bad or missing response. */
    interface ClientError {

        GSDKError createGSDKError(String message);

        GSDKError createGSDKError(int code, String message);
    }

    /** Failures of the request itself: no connection, timeout, broken body. */
    interface NetworkError {

        int getNetworkErrorCode(Throwable throwable);

        GSDKError createGSDKError(Throwable throwable);
    }
}
