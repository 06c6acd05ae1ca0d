/*
 * Holds fixed build constants for the account API library: release type, debug off, i18n flavor,
 * package name and version fields.
 */
package com.bytedance.ttgame.account.api;

public final class ApiBuildInfo
{

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "i18n";
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.account.api";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "37.0.0";

    public ApiBuildInfo()
    {
    }
}
