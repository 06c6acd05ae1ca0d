/*
 * A non-cancelable Dialog whose text and callbacks are supplied on each show call rather than in
 * the constructor.
 */
package com.bytedance.ttgame.sdk.module.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.ttgame.account.R;

/** A message with a tip, an action button and a close button; each button closes it and runs its callback. */
public class BaseDialogCancelable extends Dialog {

    public BaseDialogCancelable(Activity activity) {
        super(activity, R.style.account_loader_lifecycle_dialog);
    }

    public void show(String message, String tip, String action, Runnable onCancel, Runnable onAction) {
        setContentView(R.layout.gsdk_dialog_cancelable);
        // With cancelable off, back and outside taps do nothing, so only the two buttons close it.
        setCancelable(false);
        ((TextView) findViewById(R.id.gsdk_dialog_message)).setText(message);
        ((TextView) findViewById(R.id.gsdk_dialog_tip)).setText(tip);
        TextView actionButton = findViewById(R.id.gsdk_dialog_action);
        actionButton.setText(action);
        actionButton.setOnClickListener(v -> {
            // Dismisses before running the callback, so the callback runs with the dialog already
            // gone. Neither Runnable may be null, as each is run without a check.
            dismiss();
            onAction.run();
        });
        findViewById(R.id.gsdk_dialog_cancel).setOnClickListener(v -> {
            dismiss();
            onCancel.run();
        });
        show();
    }
}
