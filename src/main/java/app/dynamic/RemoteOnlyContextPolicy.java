/*
 * Context policy that returns only a dynamically loaded remote module context, or null, and never
 * falls back to the caller's context.
 */
package app.dynamic;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.utils.SmartLog;

public class RemoteOnlyContextPolicy extends BaseContextPolicy {
    private static final String TAG = "o00Oo0";

    /**
     * Loads the remote module only; returns null when no remote version exists or loading fails.
     */
    @Override
    public Context loadContext(Context context, String moduleName) {
        int remoteVersion = getRemoteVersion(context, moduleName);
        // This also catches the -1 the base class returns when the remote lookup throws, so no
        // load is tried.
        if (remoteVersion <= 0) {
            return null;
        }

        Context newContext;
        try {
            // Both enable calls sit inside the try, so an exception from them also yields null.
            DynamicModule.enable3rdPhone(moduleName, true);
            DynamicModule.enableLowEMUI(moduleName, true);
            newContext = DynamicModule.load(context, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
            return newContext;
        } catch (Exception e) {
            SmartLog.e(TAG, "getDynamicContext Exception e: " + e);
            return null;
        }
    }
}
