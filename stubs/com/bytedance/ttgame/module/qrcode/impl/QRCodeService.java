// Stand-in for the device's camera QR-code scanner: a scan intent started for a result, answered with the text it carries.
package com.bytedance.ttgame.module.qrcode.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.qrcode.api.IQRCodeService;
import com.bytedance.ttgame.module.qrcode.api.IScanResultCallback;

/** Scans through a scanner app: SCAN for a result, whose SCAN_RESULT extra is the code's text. */
public class QRCodeService implements IQRCodeService {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    /** The scan in progress (one at a time). */
    private static IScanResultCallback pending;

    @Override
    public void scanQRCode(Activity activity, IScanResultCallback callback) {
        pending = callback;
        activity.startActivity(new Intent(activity, ScanActivity.class));
    }

    private static void deliver(String text, GSDKError error) {
        IScanResultCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        if (text != null) {
            callback.onSuccess(text);
        } else {
            callback.onFailed(error);
        }
    }

    /** Starts the scan for a result and hands the result to the scan in progress. */
    public static class ScanActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                try {
                    startActivityForResult(new Intent(ACTION_SCAN).putExtra("SCAN_MODE", "QR_CODE_MODE"), 1);
                } catch (ActivityNotFoundException e) {
                    deliver(null, new GSDKError(-1, "no scanner app"));
                    finish();
                }
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            String text = resultCode == RESULT_OK && data != null ? data.getStringExtra(EXTRA_SCAN_RESULT) : null;
            deliver(text, text == null ? new GSDKError(-1, "scan cancelled") : null);
            finish();
        }
    }
}
