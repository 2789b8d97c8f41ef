package com.galsalor.xiaodinganfang;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galsalor.xiaodinganfang";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "http://203.0.113.10:8001/";
  // Field from default config.
  public static final int VERSION_CODE = 421;
  public static final String VERSION_NAME = "4.2.1";
}
