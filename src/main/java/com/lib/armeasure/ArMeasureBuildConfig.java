/*
 * Build constants for this module: debug off, package name, release build type.
 */
package com.lib.armeasure;

public final class ArMeasureBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.lib.armeasure";

  public static final String BUILD_TYPE = "release";
}
