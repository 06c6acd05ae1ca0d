/*
 * Caches the device locale's country in the gsdk_location preferences and reads it back.
 */
package com.bytedance.ttgame.module.loccom.impl;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.Locale;

/** The player's country, as the device reports it, cached for the event log's headers. */
public class LocationCommon {

    private static final String SP_NAME = "gsdk_location";
    private static final String KEY_COUNTRY = "country";
    private static volatile Context context;

    public static void init(SdkConfig config) {
    }

    /**
     * Keeping the application context, not the caller's, avoids holding an Activity.
     */
    public static void registLocationContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void reportCountryCache(Context ctx) {
        // Writes with apply(), so the write completes asynchronously.
        ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_COUNTRY, Locale.getDefault().getCountry()).apply();
    }

    public static String getLocationInfoFromSp(Context ctx) {
        // Returns null until reportCountryCache has run once on this device.
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_COUNTRY, null);
    }
}
