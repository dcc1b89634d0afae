/*
 * Plain data for the privacy dialog's texts: the link texts and their links, and the retention
 * body.
 */
package com.smart.scan.permission;

/**
 * 隐私协议弹窗文案
 */
public class PolicyInfo {
    public String title;
    public String text;
    /** 正文中隐私政策与用户协议链接的占位符 */
    public String replaceHolder;
    public String privacyPolicyText;
    public String userAgreementText;
    public String teenagerText;
    public String privacySummaryText;
    public String privacyPolicyLink;
    public String userAgreementLink;
    /** 挽留弹窗正文 */
    public String retentionText;
    /** 文案中应用名的占位符 */
    public String appNameHolder;
    /** 权限列表上方的说明 */
    public String supplementText;
}
