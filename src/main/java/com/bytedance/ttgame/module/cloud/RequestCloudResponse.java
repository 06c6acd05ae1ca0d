package com.bytedance.ttgame.module.cloud;

import com.bytedance.ttgame.module.database.api.RequestCloudData;

/** The JSON body of the cloud config call: code 0 and the config, or an error code and message. */
public class RequestCloudResponse {

    public int code;
    public String message;
    public RequestCloudData data;

    public boolean isSuccess() {
        return code == 0;
    }
}
