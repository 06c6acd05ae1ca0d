// Replacement of the maker's account library: its UI helpers (a short toast).
package com.bytedance.sdk.account.utils;

import android.content.Context;
import android.widget.Toast;

public class AccountUiUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
