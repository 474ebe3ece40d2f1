package com.zallavel.gddsmnq.douying.bytedance.gamecenter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zallavel.gddsmnq.douying.bytedance.gamecenter";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "1.1.6";
}
