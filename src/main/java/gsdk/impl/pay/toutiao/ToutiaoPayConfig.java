/*
 * Holds the same constant set as PayConfig for a second pay module, with its own package name and
 * version; DEBUG is false and INVALID_ID is -1.
 */
package gsdk.impl.pay.toutiao;

/**
 * 定义 pay module 的配置项
 */
public final class ToutiaoPayConfig {
  public static final String PACKAGE_NAME = "com.bytedance.ttgame.module.pay.toutiao";
  public static final String VERSION_NAME = "3.12.29";
  public static final String BUILD_TYPE = "release";
  public static final String REGION = "i18n";
  public static final boolean DEBUG = false;

  public static final int INVALID_ID = -1;
}
