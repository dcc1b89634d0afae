/*
 * Holds string key constants in a nested final class. Nothing here creates instances or holds
 * logic, so callers read the values only as static constants.
 */
package app.analytics;

import com.huawei.hms.mlkit.common.ha.annotation.KeepHa;

@KeepHa
public class AnalyticsConfig {

    @KeepHa
    public static final class ConfigKeys {
        public static final String SERVICE_NAME = "com.huawei.hms.client.service.name:ml-computer-vision";

        public static final String COUNTRY_CODE = "countryCode";

        public static final String APP_NAME = "appName";

        public static final String PACKAGE_NAME = "packageName";

        public static final String APP_ID = "appid";

        public static final String OPEN_HA = "openHa";
    }
}
