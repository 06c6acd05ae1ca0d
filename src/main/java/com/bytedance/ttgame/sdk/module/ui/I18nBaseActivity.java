/*
 * Subclasses supply the orientation string, and may override changeContextLocale, which wraps the
 * base context in attachBaseContext before any resource is read. The orientation is requested
 * once, in onCreate. Any value other than "portrait" or "landscape" leaves the requested
 * orientation as it was.
 */
package com.bytedance.ttgame.sdk.module.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * The SDK's screens: in the SDK's UI language (changeContextLocale) and the game's orientation
 * (provideScreenOrientation: "portrait", "landscape", else the sensor's), with a loading dialog.
 */
public abstract class I18nBaseActivity extends FragmentActivity {

    private Dialog loadingDialog;

    protected abstract String provideScreenOrientation();

    /**
     * By default returns the context unchanged, so the language stays the system's unless a
     * subclass overrides this.
     */
    protected Context changeContextLocale(Context context) {
        return context;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every later resource lookup uses the context chosen here.
        super.attachBaseContext(changeContextLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orientation = provideScreenOrientation();
        if ("portrait".equals(orientation)) {
            // SENSOR_PORTRAIT allows both upright and upside-down portrait as the device turns.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if ("landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void showLoading() {
        // Built on first use and then reused; a bare ProgressBar is its whole content, and back
        // cannot close it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // The isShowing check makes a dismiss before any show, or a second dismiss, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
