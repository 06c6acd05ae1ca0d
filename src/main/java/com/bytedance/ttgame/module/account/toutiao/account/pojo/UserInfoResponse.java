package com.bytedance.ttgame.module.account.toutiao.account.pojo;

import com.bytedance.ttgame.module.database.api.UserInfoData;

/** The account server's answer to a login or bind: code 0 with the account, or the error. */
public class UserInfoResponse {

    public int code;
    public String message;
    public UserInfoData data;
    /** The raw code and message a mapped code came from, and the server's detail of an error. */
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;

    public static UserInfoResponse newUserInfoResponse(int code, String message) {
        UserInfoResponse response = new UserInfoResponse();
        response.code = code;
        response.message = message;
        return response;
    }
    /** Of a request that got no answer: why, and its URL. */
    public transient Throwable throwable;
    public transient String requestUrl;

    public boolean isSuccess() {
        return code == 0;
    }
}
