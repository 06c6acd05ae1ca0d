/*
 * Device-info update: both ids on success, else code and message.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface GSDKDeviceInfoUpdateCallback {

    void onSuccess(String did, String iid);

    void onFail(int code, String message);
}
