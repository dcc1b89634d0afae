/*
 * Answers, for one app id, whether each device id may be collected and what value the app
 * configured for it, reading that app's IdConfig afresh on every call; the configName argument is
 * never used, so all config types of an app share one setting.
 */
package analytics.core;

/**
 * The device id settings registered for an app id (GlobalConfig.idConfigs). The first id is the
 * IMEI, the second the UDID, the third the SN. Without settings every id is off.
 */
public class FlagChecks {

    /**
     * Null when the app id has no entry, which every method below turns into false or "".
     */
    private static GlobalConfig.IdConfig idConfig(String appId) {
        return GlobalConfig.getInstance().idConfigs.get(appId);
    }

    public static boolean isIdPairEnabled(String appId, String configName) {
        GlobalConfig.IdConfig config = idConfig(appId);
        return config != null && config.idPairEnabled;
    }

    public static boolean isFirstIdEnabled(String appId, String configName) {
        GlobalConfig.IdConfig config = idConfig(appId);
        return config != null && config.imeiEnabled;
    }

    public static boolean isSecondIdEnabled(String appId, String configName) {
        GlobalConfig.IdConfig config = idConfig(appId);
        return config != null && config.udidEnabled;
    }

    public static boolean isThirdIdEnabled(String appId, String configName) {
        GlobalConfig.IdConfig config = idConfig(appId);
        return config != null && config.snEnabled;
    }

    /**
     * An empty value only means none was configured; QueryBase then asks the device for it.
     */
    public static String getFirstId(String appId, String configName) {
        GlobalConfig.IdConfig config = idConfig(appId);
        return config == null ? "" : config.imei;
    }

    public static String getSecondId(String appId, String configName) {
        GlobalConfig.IdConfig config = idConfig(appId);
        return config == null ? "" : config.udid;
    }

    public static String getThirdId(String appId, String configName) {
        GlobalConfig.IdConfig config = idConfig(appId);
        return config == null ? "" : config.sn;
    }
}
