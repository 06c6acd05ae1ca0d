package com.bytedance.ttgame.core.net;

/** The environment of the SDK's HTTP calls: package, version and the BOE test-lane header. */
public class TTRetrofitFactory {

    public static String packageName;
    public static String versionCode;
    public static boolean isBoe;
    public static String boeMark;

    public static void init(String packageName, String versionCode, boolean isBoe, String boeMark) {
        TTRetrofitFactory.packageName = packageName;
        TTRetrofitFactory.versionCode = versionCode;
        TTRetrofitFactory.isBoe = isBoe;
        TTRetrofitFactory.boeMark = boeMark;
    }
}
