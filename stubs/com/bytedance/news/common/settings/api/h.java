// Replacement of the maker's settings library: the provider of the fast SharedPreferences settings are kept in.
package com.bytedance.news.common.settings.api;

import android.content.Context;
import android.content.SharedPreferences;

public interface h {

    /** The store for name, or null to use the platform's SharedPreferences. */
    SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean enableFastSp);
}
