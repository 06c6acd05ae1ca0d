/*
 * Compile-time constants for a release build of the WebView module: debug off, package name, build
 * type, region, version code and name.
 */
package gsdk.impl.webview.DEFAULT;

public final class WebViewBuildConfig {
  public static final boolean debug = false;
  public static final String packageName = "com.bytedance.ttgame.module.webview";
  public static final String buildType = "release";
  public static final String region = "i18n";
  public static final int versionCode = -1;
  public static final String versionName = "3.6.79";
}
