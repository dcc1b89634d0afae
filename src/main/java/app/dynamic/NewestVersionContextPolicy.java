package app.dynamic;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.utils.SmartLog;

public class NewestVersionContextPolicy extends BaseContextPolicy {
    private static final String TAG = "o0OoOo0";

    /**
     * Picks the newer of the local and remote module, preferring the local one on a tie.
     * Falls back to the local context when loading the remote module fails and a local version exists.
     */
    @Override
    public Context loadContext(Context context, String moduleName) {
        int localVersion = getLocalVersion(context, moduleName);
        int remoteVersion = getRemoteVersion(context, moduleName);
        // The comparison uses >=, so a tie keeps the local context.
        boolean islocal = localVersion > 0 && localVersion >= remoteVersion;
        if (islocal) {
            return context;
        } else if (remoteVersion > 0 && remoteVersion > localVersion) {
            try {
                DynamicModule.enable3rdPhone(moduleName, true);
                DynamicModule.enableLowEMUI(moduleName, true);
                return DynamicModule.load(context, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
            } catch (Exception e) {
                SmartLog.e(TAG, "getDynamicContext Exception e: " + e);
            }
        }
        // Reached after a failed load, or when neither branch applied; null only without a local
        // version.
        return localVersion <= 0 ? null : context;
    }
}
