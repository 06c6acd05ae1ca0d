package com.bytedance.ttgame.module.qrcode.api;

import android.app.Activity;

/** The QR-code scanner. */
public interface IQRCodeService {

    /** Scans a code over activity; the callback gets its text. */
    void scanQRCode(Activity activity, IScanResultCallback callback);
}
