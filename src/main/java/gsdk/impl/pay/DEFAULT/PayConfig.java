/*
 * Holds constants for the pay module: package name, version, build type, region, a debug flag that
 * is false, and -1 as the invalid-id marker.
 */
package gsdk.impl.pay.DEFAULT;

/**
 * 定义一些公共的 config 配置项
 */
public final class PayConfig {
  public static final String PACKAGE_NAME = "com.bytedance.ttgame.module.pay";
  public static final String VERSION_NAME = "3.12.27";
  public static final String BUILD_TYPE = "release";
  public static final String REGION = "i18n";
  public static final boolean DEBUG = false;

  public static final int INVALID_ID = -1;
}
