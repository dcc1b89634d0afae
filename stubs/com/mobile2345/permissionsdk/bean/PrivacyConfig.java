/*
 * Stand-in for the privacy/permission SDK's PrivacyConfig: what the privacy consent dialog shows and
 * how it is shown.
 */
package com.mobile2345.permissionsdk.bean;

import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;

import permissionui.PrivacyUIConfig;

/**
 * Configuration of the privacy consent dialog.
 */
public class PrivacyConfig {
    public PrivacyUIConfig privacyUIConfig;
    public PrivacyUIConfig privacyWarningUIConfig;
    public boolean userFromUpdateShow;
    public boolean forceShow;
    /**
     * Set by {@code EPermission.checkAndShowPrivacyDialogIfNeed} before the custom dialog is shown;
     * the custom dialog reports the user's clicks to it.
     */
    public OnPrivacyCallback privacyCallback;
}
