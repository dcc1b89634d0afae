package analytics.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the empty parts of an upload; ReportFactory fills them.
 */
public class BaseFactory {

    public static SignedRecord createSignedRecord(String context, String tag, String type, String extra) {
        return new SignedRecord(context, tag, type, extra);
    }

    public static DeviceIdInfo createDeviceInfo(String tag, String type) {
        return new DeviceIdInfo();
    }

    public static AppInfo createAppInfo(String type, String tag, String extra) {
        return new AppInfo(tag, type, extra);
    }

    /**
     * Null unless the tag has an enabled config of this type.
     */
    public static UploadData createUploadData(String tag, String type) {
        ReportConfig config = GlobalConfig.getInstance().getConfig(tag, type);
        if (config == null || !config.isEnabled()) {
            Logger2.warn("hmsSdk", "no enabled config for " + tag + "/" + type);
            return null;
        }
        return new UploadData();
    }

    /**
     * The default upload headers: JSON content, the app id (tag) and the caller's extra value.
     */
    public static Map<String, String> createHeaders(String tag, String extra) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("App-Id", tag);
        headers.put("Extra", extra);
        return headers;
    }
}
