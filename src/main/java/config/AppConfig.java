package config;

import com.smart.scan.BuildConfig;

/**
 * Build switches the app's libraries read.
 */
public class AppConfig {

    public static final boolean DEBUG = BuildConfig.DEBUG;
}
