/*
 * Compile-time constants for a release build of this share module: debug off, package name, build
 * type, region, version code -1, version name.
 */
package gsdk.impl.share.messenger;

public final class MessengerBuildConfig {
  public static final boolean debug = false;
  public static final String packageName = "com.bytedance.ttgame.module.share.impl.messenger";
  public static final String buildType = "release";
  public static final String region = "i18n";
  public static final int versionCode = -1;
  public static final String versionName = "4.1.25";
}
