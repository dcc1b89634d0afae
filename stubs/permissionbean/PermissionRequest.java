/*
 * Stand-in for the privacy/permission SDK's PermissionRequest: the runtime permissions asked for in
 * one request, with the texts of its retention and settings prompts.
 */
package permissionbean;

import permissionui.PermissionUIConfig;

/**
 * One group of runtime permissions to request.
 */
public class PermissionRequest {
    public String name;
    public String[] permissions;
    public boolean showRetention;
    public boolean showSettingGuide;
    public PermissionUIConfig retentionConfig;
    public PermissionUIConfig settingConfig;
}
