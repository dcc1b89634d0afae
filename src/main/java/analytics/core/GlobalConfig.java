package analytics.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide analytics configuration: the instance configs and device id settings the app
 * registers by tag, and the ids cached for the device.
 */
public class GlobalConfig {

    public static GlobalConfig instance = new GlobalConfig();

    /**
     * Instance configs by tag. The config of one type comes from InstDataConfig.getConfig(type).
     */
    public final Map<String, InstDataConfig> instConfigs = new HashMap<>();

    /**
     * Which device ids an instance may collect, by tag. A tag with no entry collects none.
     */
    public final Map<String, IdConfig> idConfigs = new HashMap<>();

    public final DeviceConfig deviceConfig = new DeviceConfig();

    public static GlobalConfig getInstance() {
        return instance;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    /**
     * The config of one type ("oper", "maint", "diffprivacy", "preins") of the instance with this
     * tag, or null when the tag has no instance config or that type no config.
     */
    public ReportConfig getConfig(String tag, String type) {
        InstDataConfig instDataConfig = instConfigs.get(tag);
        return instDataConfig == null ? null : instDataConfig.getConfig(type);
    }

    /**
     * The device's id pair, kept once read.
     */
    public static class DeviceConfig {
        public String idPairFirst = "";

        public String idPairSecond = "";

        public String getIdPairFirst() {
            return idPairFirst;
        }

        public void setIdPairFirst(String idPairFirst) {
            this.idPairFirst = idPairFirst;
        }

        public String getIdPairSecond() {
            return idPairSecond;
        }

        public void setIdPairSecond(String idPairSecond) {
            this.idPairSecond = idPairSecond;
        }
    }

    /**
     * Device id settings of an instance. Every id is off until enabled. An enabled id with an
     * empty value is asked of the device.
     */
    public static class IdConfig {
        public boolean idPairEnabled;

        public boolean imeiEnabled;

        public String imei = "";

        public boolean udidEnabled;

        public String udid = "";

        public boolean snEnabled;

        public String sn = "";
    }
}
