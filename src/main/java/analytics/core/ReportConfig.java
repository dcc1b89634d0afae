/*
 * Holds the settings for one report upload: flags for enabling, encryption, recording, caching and
 * forced upload, retry limits, identifying strings, target URLs, headers and an UploadOptions
 * object. A new instance starts from fixed defaults. The copy constructor copies every field from
 * another config, but the options and headers objects end up shared by both configs.
 */
package analytics.core;

import java.util.Map;

public class ReportConfig {
    public boolean enabled;
    public boolean encrypted;
    /**
     * Created fresh by the no-argument constructor; the copy constructor reuses the other config's
     * instance instead.
     */
    public UploadOptions options;
    public long timestamp;
    public String deviceId;
    public String appVersion;
    public String sdkVersion;
    public String serviceTag;
    public String routeUrl;
    public String url;
    public String eventType;
    /**
     * Recording and cacheAllowed start true, so a caller must clear them explicitly to turn them
     * off.
     */
    public boolean recording;
    public int maxRetries;
    public int retryInterval;
    public boolean cacheAllowed;
    public boolean forceUpload;
    /**
     * Null until set; the copy constructor keeps the given config's map rather than copying it.
     */
    public Map<String, String> headers;

    /**
     * Starts with 10 retries, an interval of 7, recording and caching on, forced upload off and a
     * timestamp of 0. enabled, encrypted, deviceId, eventType, sdkVersion and headers keep Java's
     * false or null defaults.
     */
    public ReportConfig() {
        this.appVersion = "";
        this.serviceTag = "";
        this.options = new UploadOptions();
        this.routeUrl = "";
        this.url = "";
        this.maxRetries = 10;
        this.retryInterval = 7;
        this.recording = true;
        this.cacheAllowed = true;
        this.forceUpload = false;
        this.timestamp = 0;
    }

    /**
     * Copies every field through its setter, so other must be non-null. options is assigned
     * directly and headers by reference, so a change to the header map or to an options field
     * through either config shows in both.
     */
    public ReportConfig(ReportConfig other) {
        // These two defaults are overwritten by the setters below, so a null appVersion or
        // serviceTag in other ends up null here too.
        this.appVersion = "";
        this.serviceTag = "";
        this.options = other.options;
        this.setEnabled(other.enabled);
        this.setEncrypted(other.encrypted);
        this.setDeviceId(other.deviceId);
        this.setAppVersion(other.appVersion);
        this.setServiceTag(other.serviceTag);
        this.setRouteUrl(other.routeUrl);
        this.setUrl(other.url);
        this.setEventType(other.eventType);
        this.setRecording(other.recording);
        this.setMaxRetries(other.maxRetries);
        this.setRetryInterval(other.retryInterval);
        this.setCacheAllowed(other.cacheAllowed);
        this.setForceUpload(other.forceUpload);
        this.setSdkVersion(other.sdkVersion);
        this.setHeaders(other.headers);
        this.setTimestamp(other.timestamp);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isRecording() {
        return this.recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getRetryInterval() {
        return this.retryInterval;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setCacheAllowed(boolean cacheAllowed) {
        this.cacheAllowed = cacheAllowed;
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEventType() {
        return this.eventType;
    }

    public void setServiceTag(String serviceTag) {
        this.serviceTag = serviceTag;
    }

    public boolean isCacheAllowed() {
        return this.cacheAllowed;
    }

    public UploadOptions getOptions() {
        return this.options;
    }

    public boolean isForceUpload() {
        return this.forceUpload;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getRouteUrl() {
        return this.routeUrl;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getUrl() {
        return this.url;
    }

    public String getServiceTag() {
        return this.serviceTag;
    }
}
