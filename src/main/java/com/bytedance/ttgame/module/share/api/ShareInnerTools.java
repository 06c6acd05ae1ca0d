package com.bytedance.ttgame.module.share.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ug.sdk.share.api.entity.l;

/** Turns the share library's result codes into the SDK's errors. */
public class ShareInnerTools {

    public static final int SHARE_CANCEL = -380001;
    public static final int SHARE_FAILED = -380002;

    /**
     * Success maps to code 0, a cancel to SHARE_CANCEL, anything else to SHARE_FAILED. The library's
     * code and message are kept as the extra error, its detail code as the additional info.
     */
    public static GSDKError convertCode(int errorCode, String errorMsg, String detailErrorCode) {
        switch (errorCode) {
            case l.SUCCESS:
                return new GSDKError(0, "success", errorCode, errorMsg, detailErrorCode);
            case l.CANCEL:
                return new GSDKError(SHARE_CANCEL, "share cancelled", errorCode, errorMsg, detailErrorCode);
            default:
                return new GSDKError(SHARE_FAILED, "share failed", errorCode, errorMsg, detailErrorCode);
        }
    }
}
