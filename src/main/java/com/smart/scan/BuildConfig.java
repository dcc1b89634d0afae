package com.smart.scan;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LOG_SUFFIX = "000";

  public static final String APPLICATION_ID = "com.tomato.scan";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "tomatoscan";

  public static final String VERSION_NAME = "1.0.0";

  public static final int VERSION_CODE = 10000;

  public static final boolean LOG_ENABLED = true;

  public static final String CHANNEL = "gf_default";

  public static final String BUILD_TIME = "20240307_1546";

  public static final boolean TEST_MODE = false;

  public static final String EMPTY_DEFAULT = "";

  public static final boolean PRIVACY_ENABLED = true;

  public static final boolean UPDATE_ENABLED = true;

  public static final String SIGNATURE_HASH = "e26cc35bc9bf773a8d09d292f678de86";

  public static final String APP_CODE = "fqsmapp";
}
