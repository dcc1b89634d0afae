/*
 * Stand-in for the privacy/permission SDK's PermissionItem: one permission listed in the privacy
 * dialog (icon, name, description).
 */
package permissionbean;

import android.graphics.drawable.Drawable;

/**
 * A permission shown in the privacy dialog.
 */
public class PermissionItem {
    public Drawable icon;
    public String name;
    public String description;
}
