package com.caltania;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.caltania";
  public static final String BUILD_TYPE = "release";
  public static final String ORIGO_EMAIL_LOGS_MAIL = "origo-logs@mail.example";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
