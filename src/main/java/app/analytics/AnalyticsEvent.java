/*
 * Carries one call record as public mutable string fields plus an enabled flag, which callers fill
 * through setters and read back through getters. Four setters return the same instance so calls
 * can be chained, while the rest return nothing. Every field is also public, so code may read or
 * write it directly and skip the setters. No field is validated, defaulted or converted, so any
 * string that is never set stays null.
 */
package app.analytics;

import com.huawei.hms.mlkit.common.ha.annotation.KeepHa;

public class AnalyticsEvent {
    public String apiName;

    public String sdkVersion;

    public String appId;

    public String packageName;

    public String scene;

    public String deviceId;

    public String deviceModel;

    public String userId;

    public String platform;

    public String osVersion;

    public String appVersion;

    public String countryCode;

    public String eventId;

    public String requestId;

    /**
     * Start and end times are kept as plain strings. Nothing here parses or orders them, so
     * callers that compare them must agree on a format.
     */
    public String startTime;

    public String endTime;

    public String resultCode;

    public String errorCode;

    public String errorMessage;

    public String modelName;

    /**
     * Starts true, so a new record counts as enabled until setEnabled(false) is called. It is the
     * only field with a non-null default.
     */
    public boolean enabled = true;

    public String getApiName() {
        return apiName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Returns this so calls can chain, e.g. new
     * AnalyticsEvent().setSdkVersion(v).setScene(s).setUserId(u). Calling a void setter ends such
     * a chain.
     */
    @KeepHa
    public AnalyticsEvent setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getScene() {
        return scene;
    }

    @KeepHa
    public AnalyticsEvent setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Chainable like setSdkVersion and setScene, unlike its partner setEndTime, which returns
     * nothing.
     */
    public AnalyticsEvent setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getModelName() {
        return modelName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getUserId() {
        return userId;
    }

    @KeepHa
    public AnalyticsEvent setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The only setter for the flag. isEnabled reads the same public field, which can also be
     * written directly.
     */
    @KeepHa
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
