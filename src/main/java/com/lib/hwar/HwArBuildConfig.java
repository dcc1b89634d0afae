/*
 * Build constants: debug off, package name, release build type.
 */
package com.lib.hwar;

public final class HwArBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.lib.hwar";

  public static final String BUILD_TYPE = "release";
}
