/*
 * Holds per-upload flags and identifiers: encryption, enabled, validated and instant flags, plus
 * region, app secret, channel and app id strings, all false or null until set.
 */
package analytics.core;

public class UploadOptions {
    public boolean encrypted;
    /**
     * No setter exists for region, appSecret, channel, validated or appId, so they can only be
     * assigned through the public fields.
     */
    public String region;
    public String appSecret;
    public String channel;
    public boolean validated;
    public boolean enabled;
    public String appId;
    public boolean instant;

    public UploadOptions() {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getRegion() {
        return this.region;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getChannel() {
        return this.channel;
    }

    public boolean isValidated() {
        return this.validated;
    }

    public boolean isInstant() {
        return this.instant;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }
}
