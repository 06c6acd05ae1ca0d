/*
 * Shows a non-cancelable message dialog; its confirm button closes it, and closing it runs the
 * caller's onClose.
 */
package com.bytedance.ttgame.channel.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.ttgame.account.R;

/** Tells the player why the login failed; the login ends when the dialog closes. */
public class AccountLoginFailDialog extends Dialog {

    public AccountLoginFailDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public void showLoginFailDialog(String message, Runnable onClose) {
        setContentView(R.layout.gsdk_account_login_fail_dialog);
        // The back key and taps outside cannot close it, so the player must press confirm.
        setCancelable(false);
        ((TextView) findViewById(R.id.gsdk_fail_message)).setText(message);
        findViewById(R.id.gsdk_fail_confirm).setOnClickListener(v -> dismiss());
        // Set before show(); it fires on any dismiss, not only on the confirm button.
        setOnDismissListener(d -> onClose.run());
        show();
    }
}
