/*
 * Holds the app id, API key, package name, certificate fingerprint, SDK version, analytics
 * consent, region, the two endpoint lists and a free-form extras map. fromContext builds one from
 * AgConnectInfo, the app's manifest meta-data and a secure-settings flag. ServiceConfigBuilder
 * builds one from explicit values, or from a copy of an existing config. The class has no setters,
 * but its getters return the lists and map themselves, so changes made to them show up in the
 * config. Equality and hashing use only appId and apiKey.
 */
package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application and service settings used by the ML SDK.
 */
public final class ServiceConfig {
    private final String appId;
    private final String apiKey;
    private final String packageName;
    private final String certFingerprint;
    private final String mlSdkVersion;
    private final Boolean acceptHa;
    private final String region;
    private final List<String> mlServiceUrls;
    private final List<String> haCollectorUrls;
    private final Map<String, Object> extras;

    private ServiceConfig(String appId, String apiKey, String packageName, String certFingerprint, String mlSdkVersion,
        Boolean acceptHa, String region, List<String> mlServiceUrls, List<String> haCollectorUrls,
        Map<String, Object> extras) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.packageName = packageName;
        this.certFingerprint = certFingerprint;
        this.mlSdkVersion = mlSdkVersion;
        this.acceptHa = acceptHa;
        this.region = region;
        this.mlServiceUrls = mlServiceUrls;
        this.haCollectorUrls = haCollectorUrls;
        this.extras = extras;
    }

    /**
     * Reads meta-data by parsing the APK file at sourceDir rather than asking for the installed
     * package's info. It returns the default when the archive can't be parsed, has no meta-data
     * bundle, or lacks the key, or when the package manager throws UnsupportedOperationException.
     */
    private static String readArchiveMetaData(Context context, String key, String defaultValue) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String archiveFilePath = applicationInfo.sourceDir;
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_META_DATA);
            if (packageInfo != null && packageInfo.applicationInfo.metaData != null) {
                return packageInfo.applicationInfo.metaData.getString(key, defaultValue);
            }
            return defaultValue;
        } catch (UnsupportedOperationException ignored) {
        }
        return defaultValue;
    }

    /**
     * Looks up this package's installed ApplicationInfo with meta-data. It returns the default
     * when the bundle is absent, the key is missing, or the package name is not found.
     */
    private static String readMetaData(Context context, String key, String defaultValue) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(key, defaultValue);
            }
            return defaultValue;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return defaultValue;
    }

    /**
     * Null-safe comparison: two nulls count as equal, and a null is never equal to a non-null
     * value.
     */
    private boolean objectsEqual(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Retrieves configuration parameters from the specified context.
     *
     * @param context Context
     * @return Configuration
     */
    public static ServiceConfig fromContext(Context context) {
        // The SDK version is read in two steps. Installed meta-data comes first, with "" as its
        // default; if that is empty, the value comes from the APK archive, with "UNKNOWN" as its
        // default. So a manifest without the key gives "UNKNOWN" unless the archive itself holds a
        // value.
        AgConnectInfo info = new AgConnectInfo(context);
        String sdkVersion = readMetaData(context, Constants.MetaKeys.SERVICE_NAME, "");
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = readArchiveMetaData(context, Constants.MetaKeys.SERVICE_NAME, "UNKNOWN");
        }
        // Consent is true only when the secure setting equals 1; an unset value reads as 0 and
        // gives false.
        boolean openHa =
            Settings.Secure.getInt(context.getContentResolver(), "hw_app_analytics_state", 0) == 1 ? true : false;
        // extras starts as an empty map, so getAccessToken and getVerificationKey return null
        // unless a caller puts entries through getExtras.
        return new ServiceConfig(info.getAppId(), info.getApiKey(), info.getPackageName(), info.getCertFingerprint(),
            sdkVersion, openHa, info.getRegion(), info.getMlServiceUrls(), info.getHaCollectorUrls(), new HashMap<>());
    }

    /**
     * Hashes the varargs array element by element, so it agrees with equals when given the same
     * fields.
     */
    private int hashOf(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public String getApiKey() {
        return apiKey;
    }

    public Boolean getAcceptHa() {
        return acceptHa;
    }

    public String getAppId() {
        return appId;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }

    public List<String> getHaCollectorUrls() {
        return haCollectorUrls;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getRegion() {
        return region;
    }

    public List<String> getMlServiceUrls() {
        return mlServiceUrls;
    }

    public String getMlSdkVersion() {
        return mlSdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The access token given in the extras (key "accessToken"), or null.
     */
    public String getAccessToken() {
        return extraString("accessToken");
    }

    /**
     * The product search's verification key given in the extras (key "verificationKey"), or null.
     */
    public String getVerificationKey() {
        return extraString("verificationKey");
    }

    /**
     * Returns the value's toString, so a non-String extra comes back as text. It returns null when
     * the map is null, the key is absent, or the stored value is null.
     */
    private String extraString(String key) {
        Object value = extras == null ? null : extras.get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails the instanceof test. Only appId and apiKey are compared, so
        // configs that differ only in region or URLs are equal.
        if (!(object instanceof ServiceConfig)) {
            return false;
        }
        ServiceConfig that = (ServiceConfig) object;
        return objectsEqual(appId, that.appId) && objectsEqual(apiKey, that.apiKey);
    }

    @Override
    public int hashCode() {
        return hashOf(appId, apiKey);
    }

    @Override
    public String toString() {
        // Prints every field except extras.
        return "appId=" + appId
            + ", apiKey=" + apiKey
            + ", packageName=" + packageName
            + ", certFingerprint=" + certFingerprint
            + ", mlSdkVersion=" + mlSdkVersion
            + ", acceptHa=" + acceptHa
            + ", region=" + region
            + ", mlServiceUrls=" + mlServiceUrls
            + ", haCollectorUrls=" + haCollectorUrls;
    }

    /**
     * Using the ServiceConfigBuilder, create ServiceConfig.
     */
    public static final class ServiceConfigBuilder {
        /**
         * Scalar fields start null, while the lists and the extras map start empty.
         */
        private String appId;
        private String apiKey;
        private String packageName;
        private String certFingerprint;
        private String mlSdkVersion;
        private Boolean acceptHa;
        private String region;
        private List<String> mlServiceUrls = new ArrayList<>();
        private List<String> haCollectorUrls = new ArrayList<>();
        private Map<String, Object> extras = new HashMap<>();

        public ServiceConfigBuilder() {
        }

        /**
         * Create a ServiceConfig Builder according to the original serviceConfig.
         *
         * @param original ServiceConfig instance
         */
        public ServiceConfigBuilder(ServiceConfig original) {
            // The lists and map are copied into new containers, so edits made through this builder
            // don't reach the original config. A null container in the original stays null here.
            this.appId = original.appId;
            this.apiKey = original.apiKey;
            this.packageName = original.packageName;
            this.certFingerprint = original.certFingerprint;
            this.region = original.region;
            this.mlSdkVersion = original.mlSdkVersion;
            this.acceptHa = original.acceptHa;
            this.mlServiceUrls = original.mlServiceUrls == null ? null : new ArrayList<>(original.mlServiceUrls);
            this.haCollectorUrls = original.haCollectorUrls == null ? null : new ArrayList<>(original.haCollectorUrls);
            this.extras = original.extras == null ? null : new HashMap<>(original.extras);
        }

        /**
         * Build ServiceConfig instance.
         *
         * @return ServiceConfig
         */
        public ServiceConfig build() {
            // Passes the builder's own containers without copying them, so a later putExtra on the
            // same builder also changes the extras of a config already built.
            return new ServiceConfig(appId, apiKey, packageName, certFingerprint, mlSdkVersion, acceptHa, region,
                mlServiceUrls, haCollectorUrls, extras);
        }

        /**
         * accept huawei analytics information
         *
         * @param acceptHa Whether to accept Huawei analytics
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setAcceptHa(Boolean acceptHa) {
            this.acceptHa = acceptHa;
            return this;
        }

        /**
         * set api key
         *
         * @param apiKey api key
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /**
         * set application id
         *
         * @param appId Huawei developer application id
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * put an extra
         *
         * @param key Key of the entry to be added to the Map or replaced.
         * @param value Value to be associated with the specified key.
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder putExtra(String key, Object value) {
            // extras can only be null here after copying from a config whose extras were null; in
            // that case the map is created on first use.
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(key, value);
            return this;
        }

        /**
         * set certificate fingerprint
         *
         * @param certFingerprint certificate fingerprint
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setCertFingerprint(String certFingerprint) {
            this.certFingerprint = certFingerprint;
            return this;
        }

        /**
         * set Huawei analytics url
         *
         * @param haCollectorUrls Huawei analytics url set
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setHaCollectorUrls(List<String> haCollectorUrls) {
            // A null argument becomes an empty list, so this setter never leaves the field null. A
            // non-null list is stored as given, not copied.
            this.haCollectorUrls = haCollectorUrls == null ? new ArrayList<>() : haCollectorUrls;
            return this;
        }

        /**
         * set machine learning url
         *
         * @param mlServiceUrls service url set
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setMlServiceUrls(List<String> mlServiceUrls) {
            // Same rule as for the analytics URLs: null becomes an empty list, and a given list is
            // stored without copying.
            this.mlServiceUrls = mlServiceUrls == null ? new ArrayList<>() : mlServiceUrls;
            return this;
        }

        /**
         * set machine learning sdk version
         *
         * @param mlSdk machine learning sdk version
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setMlSdkVersion(String mlSdk) {
            this.mlSdkVersion = mlSdk;
            return this;
        }

        /**
         * set application package namespace
         *
         * @param packageName application package namespace
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * set region
         *
         * @param region region value
         * @return ServiceConfig builder
         */
        public ServiceConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }
    }

    /**
     * constant definition
     */
    public static class Constants {
        public static final class MetaKeys {
            public static final String APP_ID = "appid";
            public static final String APP_NAME = "appName";
            public static final String COUNTRY_CODE = "countryCode";
            public static final String OPEN_HA = "openHa";
            public static final String PACKAGE_NAME = "packageName";
            /**
             * The meta-data key fromContext reads as the SDK version; in this file it is the only
             * MetaKeys constant that is read.
             */
            public static final String SERVICE_NAME = "com.huawei.hms.client.service.name:ml-computer-vision";
        }
    }
}
