package app.dynamic;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.utils.SmartLog;

public class LocalFirstContextPolicy extends BaseContextPolicy {
    private static final String TAG = "o00O0O";

    /**
     * Uses the local module when its version is newer than the remote one, otherwise loads
     * the remote module. If loading fails, falls back to the local context when a local version exists.
     */
    @Override
    public Context loadContext(Context context, String moduleName) {
        int localVersion = getLocalVersion(context, moduleName);
        int remoteVersion = getRemoteVersion(context, moduleName);
        SmartLog.i(TAG, "localVersion is: " + localVersion);
        SmartLog.i(TAG, "remoteVersion is: " + remoteVersion);
        // The comparison is strict, so equal versions load the remote module. When the remote
        // lookup failed (-1), any local version above 0 wins.
        boolean islocal = localVersion > 0 && localVersion > remoteVersion;
        if (islocal) {
            SmartLog.i(TAG, "use local ML ability, the localVersion is: " + localVersion);
            return context;
        } else {
            // This branch also runs when neither version is above 0; the load is still tried.
            try {
                DynamicModule.enable3rdPhone(moduleName, true);
                DynamicModule.enableLowEMUI(moduleName, true);
                Context dynamicContext = DynamicModule.load(context, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
                SmartLog.i(TAG, "use remote ML ability, the remoteVersion is: " + remoteVersion);
                return dynamicContext;
            } catch (Exception e) {
                SmartLog.e(TAG, "getDynamicContext Exception e: " + e);
                // Null only when there is no local version to fall back on.
                return localVersion <= 0 ? null : context;
            }
        }
    }
}
