/*
 * Keeps one non-cancelable ProgressDialog per activity: showDialog creates or reuses it, and
 * dissmissDialog closes and forgets it.
 */
package com.bytedance.ttgame.channel.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/** The loading dialog over an activity while an account request runs. */
public class AccountUtil {

    private static final Map<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void showDialog(Activity activity) {
        ProgressDialog dialog = dialogs.get(activity);
        // A repeated showDialog on the same activity shows the existing dialog again rather than
        // stacking another.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialogs.put(activity, dialog);
        }
        dialog.show();
    }

    public static void dissmissDialog(Activity activity) {
        // Removing the entry first means the next showDialog builds a fresh dialog; an activity
        // with no dialog is a no-op.
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
