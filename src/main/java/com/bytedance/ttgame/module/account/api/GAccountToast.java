package com.bytedance.ttgame.module.account.api;

import android.content.Context;
import android.widget.Toast;

/** The account module's toast. */
public class GAccountToast {

    /** Shows the message at once. */
    public static void newBuilder(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
