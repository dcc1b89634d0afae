/*
 * Plain data for one permission: the texts of its retention dialog and of its settings guide.
 */
package com.smart.scan.permission;

/**
 * 权限说明：一个权限的挽留弹窗和设置引导文案
 */
public class PermissionInfo {
    public int level;
    public String name;
    public String retentionTitle;
    public String retentionSubTitle;
    public String retentionContent;
    public String settingTitle;
    public String settingSubTitle;
    public String settingContent;
    /** 文案中应用名的占位符 */
    public String appNameHolder;
}
