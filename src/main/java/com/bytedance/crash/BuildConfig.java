package com.bytedance.crash;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean OVERSEA = true;
  public static final boolean ASAN = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.crash";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "overseaNoasanInner";
  public static final int VERSION_CODE = 30106114;
  public static final String VERSION_NAME = "3.1.6-rc.64-g";
  // Field from product flavor: oversea
  public static final String FLAVOR_region = "oversea";
  // Field from product flavor: noasan
  public static final String FLAVOR_asan = "noasan";
  // Field from product flavor: inner
  public static final String FLAVOR_tob = "inner";
}
