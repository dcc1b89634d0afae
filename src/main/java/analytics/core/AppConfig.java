package analytics.core;

/**
 * Values an app sets in the config of an app id and type: the primary value is the region, the
 * secondary the device id the app supplies. Both are "" without a config.
 */
public class AppConfig {

    public static String getPrimaryValue(String appId, String configName) {
        ReportConfig config = GlobalConfig.getInstance().getConfig(appId, configName);
        return config == null ? "" : config.getOptions().getRegion();
    }

    public static String getSecondaryValue(String appId, String configName) {
        ReportConfig config = GlobalConfig.getInstance().getConfig(appId, configName);
        return config == null ? "" : config.getDeviceId();
    }
}
