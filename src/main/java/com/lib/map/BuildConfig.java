package com.lib.map;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.lib.map";

  public static final String BUILD_TYPE = "release";
}
