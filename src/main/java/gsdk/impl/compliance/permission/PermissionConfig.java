/*
 * Holds fixed build constants for the permission module: a -1 sentinel for unset values, plus the
 * package name, edition, version name and release flags.
 */
package gsdk.impl.compliance.permission;

/**
 * Defines application constants.
 */
public final class PermissionConfig {
    public static final int UNSET_VALUE = -1;
    // Application
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.module.compliance.impl.permission";
    public static final String EDITION = "i18n";
    public static final String VERSION_NAME = "1.0.17";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
