package com.bytedance.ttgame.module.share.api.entity;

import android.os.Bundle;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/** The result of a share: the error (success when its code is 0) and the chosen item, null when none was. */
public class TTShareResult {

    public final GSDKError error;
    public final TTShareItemType itemType;
    public int detailErrorCode;
    public Bundle extraBundle;

    public TTShareResult(GSDKError error, TTShareItemType itemType) {
        this.error = error;
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "TTShareResult{error=" + error + ", itemType=" + itemType + ", detailErrorCode=" + detailErrorCode
                + ", extraBundle=" + extraBundle + "}";
    }
}
