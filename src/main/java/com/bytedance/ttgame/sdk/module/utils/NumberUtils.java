/*
 * Parses trimmed text as an int. Null or bad text such as "4.2" gives the default, while " 42 "
 * gives 42.
 */
package com.bytedance.ttgame.sdk.module.utils;

public class NumberUtils {

    public static int getInteger(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
