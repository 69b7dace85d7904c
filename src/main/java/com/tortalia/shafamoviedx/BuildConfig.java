package com.tortalia.shafamoviedx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tortalia.shafamoviedx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "114";
  public static final int VERSION_CODE = 2001;
  public static final String VERSION_NAME = "2.1.028";
}
