package com.bytedance.ttgame.main.internal.log;

import android.content.Context;

/** The CN flavor's log upload; this build is the i18n flavor, which does not upload logs. */
public class LogManager {

    public static void init(Context context) {
    }
}
