/*
 * Stand-in for the privacy/permission SDK's PermissionCallback: the result callback of a runtime
 * permission request, as the app's permission helper and splash screen use it.
 */
package permissioncallback;

import java.util.List;

/**
 * Result of a permission request.
 */
public interface PermissionCallback {

    void onDenied(List<String> grantedList, List<String> deniedList);

    void onGranted(List<String> notRequestList);
}
