// Replacement of the maker's utility library logger: the level below which its lines are dropped.
package com.bytedance.common.utility;

public class Logger {

    private static volatile int level = 2;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
