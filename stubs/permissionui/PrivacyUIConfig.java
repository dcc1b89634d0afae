/*
 * Stand-in for the privacy/permission SDK's PrivacyUIConfig: texts, permission items, buttons and
 * optional custom dialog of the privacy consent dialog.
 */
package permissionui;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import permissionbean.PermissionItem;

/**
 * Look of the privacy consent dialog.
 */
public class PrivacyUIConfig {
    public String title;
    public String content;
    /** Placeholder in {@link #content} where the privacy policy and user agreement links go. */
    public String replaceHolder;
    public String privacyPolicyText;
    public String userAgreementText;
    public String teenagerText;
    public String privacySummaryText;
    public String supplementText;
    public List<PermissionItem> permissionItems;
    public String positiveText;
    public String negativeText;
    public int positiveButtonRadius;
    public int negativeButtonRadius;
    /** Shown in place of the SDK's own dialog when {@link #useCustomDialog} is set. */
    public DialogFragment customDialog;
    public boolean useCustomDialog;
}
