/*
 * Exposes the crash library's version name as a single public constant.
 */
package com.bytedance.crash;

public class NpthBuildConfig {
    /**
     * Equals BuildConfig.VERSION_NAME followed by ".oversea", the FLAVOR_region value.
     */
    public static final String VERSION_NAME = "3.1.6-rc.64-g.oversea";
}
