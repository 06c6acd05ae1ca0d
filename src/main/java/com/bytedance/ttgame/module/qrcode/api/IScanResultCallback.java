package com.bytedance.ttgame.module.qrcode.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IScanResultCallback {

    /** result: the text the scanned code carries. */
    void onSuccess(String result);

    void onFailed(GSDKError error);
}
