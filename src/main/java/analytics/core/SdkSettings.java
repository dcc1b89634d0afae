/*
 * Stores SDK and device settings as mutable fields with plain accessors; apart from the cache
 * limit and the key fallback, nothing is computed or validated, so any value never set stays null.
 */
package analytics.core;

import android.content.Context;
import android.text.TextUtils;

public class SdkSettings {

    public String region;

    public String appKey;

    public String appId;

    public String token;

    public String packageName;

    public String deviceBrand;

    public String deviceModel;

    public String sdkVersion;

    public String buildVersion;

    public String channel;

    public String sessionId;

    public String userId;

    /**
     * Holds the Context reference itself for as long as this object lives.
     */
    public Context context;

    /**
     * Defaults to 5; getCacheCount returns it as is and getCacheLimit doubles it.
     */
    public int cacheCount = 5;

    public String defaultKey;

    public String customKey;

    public String eventGroup;

    public void setEventGroup(String eventGroup) {
        this.eventGroup = eventGroup;
    }


    public String getToken() {
        return token;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRegion() {
        return region;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getEventGroup() {
        return eventGroup;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Stores the srvId argument as appId, which getAppId returns.
     */
    public void setAppId(String srvId) {
        this.appId = srvId;
    }

    public void setCustomKey(String customKey) {
        this.customKey = customKey;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Used by getCustomKeyOrDefault whenever customKey is null or empty.
     */
    public void setDefaultKey(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Twice cacheCount, so 10 with the default of 5, and 0 if cacheCount is set to 0.
     */
    public int getCacheLimit() {
        return cacheCount * 2;
    }

    public void setBuildVersion(String version) {
        this.buildVersion = version;
    }

    /**
     * The argument is discarded and no field changes, so calls have no effect.
     */
    public void setLegacyFlag(String legacyConfig) {

    }


    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * 如果没有设置custom，使用默认default
     *
     * @return 有效的key
     */
    public String getCustomKeyOrDefault() {
        // TextUtils.isEmpty treats null and the empty string alike: customKey null with defaultKey
        // "d" returns "d", customKey "c" returns "c", and if both are empty defaultKey is returned
        // as is, possibly null.
        return TextUtils.isEmpty(customKey) ? defaultKey : customKey;
    }

    public String getDefaultKey() {
        return defaultKey;
    }

    public void setToken(String appToken) {
        this.token = appToken;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

}
