package com.cysalio.egggame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talrera.eggdlm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "egg";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  // Fields from build type: release
  public static final String CHANNEL = "apk.360.cn";
}
