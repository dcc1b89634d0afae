/*
 * Stand-in for the privacy/permission SDK's PermissionUIConfig: texts, image and optional custom
 * dialog of a permission retention or settings prompt.
 */
package permissionui;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.DialogFragment;

/**
 * Look of a permission prompt.
 */
public class PermissionUIConfig {
    public String title;
    public String subTitle;
    public String content;
    public Drawable image;
    public DialogFragment customDialog;
}
