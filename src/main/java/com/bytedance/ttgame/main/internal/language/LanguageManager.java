package com.bytedance.ttgame.main.internal.language;

import android.app.Application;
import android.util.Log;

import java.util.Locale;

/** The SDK's UI language: the device's, as the application's configuration gives it. */
public class LanguageManager {

    private static volatile Locale locale = Locale.getDefault();

    public static void init(Application application) {
        locale = application.getResources().getConfiguration().getLocales().get(0);
        Log.d("gsdk_language", "language " + locale.toLanguageTag());
    }

    public static Locale getLocale() {
        return locale;
    }
}
