package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/** Region settings of the i18n build. */
public class I18nUtils {

    public static void init(Context context, SdkConfig config) {
    }
}
