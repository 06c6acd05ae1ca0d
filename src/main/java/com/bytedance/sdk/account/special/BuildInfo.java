/*
 * Holds fixed build constants for this library package: release build type, debug off, package
 * name, and version code and name.
 */
package com.bytedance.sdk.account.special;

public final class BuildInfo
{

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.sdk.account.special";
    public static final int VERSION_CODE = 3080190;
    public static final String versionName = "0.3.8.1-bugfix";

    public BuildInfo()
    {
    }
}
