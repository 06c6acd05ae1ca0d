// Replacement of the maker's share library: the result of a share, handed to the app's callback.
package com.bytedance.ug.sdk.share.api.entity;

import android.os.Bundle;

import com.bytedance.ug.sdk.share.api.panel.d;

public class l {

    public static final int SUCCESS = 10000;
    public static final int CANCEL = 10001;
    public static final int FAILED = 10002;

    /** SUCCESS, CANCEL or FAILED. */
    public int errorCode;
    public String errorMsg;
    /** A ShareResultCode for what happened, 0 when there is nothing to add. */
    public int detailErrorCode;
    /** The chosen channel, null when none was chosen. */
    public d channelType;
    public Bundle extraBundle;
}
