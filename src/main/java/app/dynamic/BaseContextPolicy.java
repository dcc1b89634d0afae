/*
 * Shared base for module context policies: getDynamicContext hands off to the abstract
 * loadContext, and subclasses use the two version helpers to choose a context. Local version
 * lookups go straight to DynamicModule, while remote lookups turn any exception into -1.
 */
package app.dynamic;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.policy.IContextPolicy;

public abstract class BaseContextPolicy implements IContextPolicy {
    private static final String TAG = "Oooo0";

    public int getLocalVersion(Context context, String moduleName) {
        return DynamicModule.getLocalVersion(context, moduleName);
    }

    public int getRemoteVersion(Context context, String moduleName) {
        try {
            return DynamicModule.getRemoteVersion(context, moduleName);
        } catch (Exception e) {
            SmartLog.e(TAG, "getRemoteVersion Exception e: " + e);
            // The -1 falls under RemoteOnlyContextPolicy's "<= 0" check, so a failed lookup counts
            // as no remote module.
            return -1;
        }
    }

    @Override
    public Context getDynamicContext(Context context, String moduleName) {
        return loadContext(context, moduleName);
    }

    public abstract Context loadContext(Context context, String moduleName);

}
