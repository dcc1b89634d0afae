package analytics.core;

import android.text.TextUtils;

import java.util.Map;

/**
 * Values of the config registered for a tag and type (see GlobalConfig).
 */
public class ConfigLookup {

    /**
     * Whether the config has a sign key (its app secret); only then does the device UUID go
     * into the records.
     */
    public static boolean lookupSignKey(String tag, String type) {
        ReportConfig config = GlobalConfig.getInstance().getConfig(tag, type);
        return config != null && !TextUtils.isEmpty(config.getOptions().getAppSecret());
    }

    /**
     * The config's upload region, "" without a config.
     */
    public static String lookupRegion(String tag, String type) {
        ReportConfig config = GlobalConfig.getInstance().getConfig(tag, type);
        return config == null ? "" : config.getOptions().getRegion();
    }

    /**
     * The config's channel, "" without a config.
     */
    public static String lookupChannel(String tag, String type) {
        ReportConfig config = GlobalConfig.getInstance().getConfig(tag, type);
        return config == null ? "" : config.getOptions().getChannel();
    }

    /**
     * The config's own upload headers, null without a config.
     */
    public static Map<String, String> lookupHeaders(String tag, String type) {
        ReportConfig config = GlobalConfig.getInstance().getConfig(tag, type);
        return config == null ? null : config.getHeaders();
    }
}
