/*
 * Compile-time constants for a release build of the image-saving share module: debug off, package
 * name, build type, region, version code -1.
 */
package gsdk.impl.share.image_share;

public final class ImageShareBuildConfig {
  public static final boolean debug = false;
  public static final String packageName = "com.bytedance.ttgame.module.share.impl.saveimage";
  public static final String buildType = "release";
  public static final String region = "i18n";
  public static final int versionCode = -1;
  public static final String versionName = "4.1.25";
}
