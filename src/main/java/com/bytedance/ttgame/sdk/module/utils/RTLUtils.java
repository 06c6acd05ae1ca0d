/*
 * Tells, through one shared instance, whether a language code is in a fixed right-to-left list.
 */
package com.bytedance.ttgame.sdk.module.utils;

import java.util.Arrays;
import java.util.List;

/** Languages written right to left. */
public class RTLUtils {

    private static final RTLUtils INSTANCE = new RTLUtils();
    private static final List<String> RTL_LANGUAGES = Arrays.asList("ar", "fa", "he", "iw", "ur");

    public static RTLUtils getInstance() {
        return INSTANCE;
    }

    public boolean isRTLLanguage(String language) {
        // The match is exact and case-sensitive: "ar" is true, but "AR" or "ar-SA" is false.
        // Hebrew is listed both as "he" and as the older "iw" that Java's Locale may report.
        return RTL_LANGUAGES.contains(language);
    }
}
