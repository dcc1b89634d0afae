// Stand-in for the dynamic-module loader of the mobile-services SDK (com.huawei.hms.feature.dynamic),
// which delivers the ML kit's analysis modules from the services app. That app can't be had here. The
// modules' stand-ins (com.huawei.hms.mlkit.ocr.Creator, .face.FaceCreator, .imgseg.Creator, in stubs/)
// are built into the app, so each counts as a local module of version 10000300 when its creator class
// loads from the context's class loader, and loading one gives the app's own context. There is no
// remote module: asking for its version or preferring it fails as it does without the services app.
package com.huawei.hms.feature.dynamic;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class DynamicModule {
    /** Load the services app's module when there is one. */
    public static final int PREFER_REMOTE = 0;

    private static final int LOCAL_VERSION = 10000300;

    private static final Map<String, String> CREATORS = new HashMap<>();

    static {
        CREATORS.put("huawei_module_mlkit_ocr", "com.huawei.hms.mlkit.ocr.Creator");
        CREATORS.put("huawei_module_mlkit_face", "com.huawei.hms.mlkit.face.FaceCreator");
        CREATORS.put("huawei_module_mlkit_imgseg", "com.huawei.hms.mlkit.imgseg.Creator");
        CREATORS.put("huawei_module_mlkit_label", "com.huawei.hms.mlkit.label.LabelCreator");
        CREATORS.put("huawei_module_mlkit_object", "com.huawei.hms.mlkit.object.Creator");
    }

    private final Context moduleContext;

    private DynamicModule(Context moduleContext) {
        this.moduleContext = moduleContext;
    }

    public Context getModuleContext() {
        return moduleContext;
    }

    /** Whether the module may be used on phones of other makers: always, here. */
    public static void enable3rdPhone(String moduleName, boolean enable) {
    }

    /** Whether the module may be used on older vendor ROMs: always, here. */
    public static void enableLowEMUI(String moduleName, boolean enable) {
    }

    /**
     * The version of the module built into the app: 10000300 when its creator class loads, else 0.
     */
    public static int getLocalVersion(Context context, String moduleName) {
        String creator = CREATORS.get(moduleName);
        if (creator == null) {
            return 0;
        }
        try {
            context.getClassLoader().loadClass(creator);
            return LOCAL_VERSION;
        } catch (ClassNotFoundException e) {
            return 0;
        }
    }

    /**
     * The services app's version of the module: there is no services app.
     */
    public static int getRemoteVersion(Context context, String moduleName) throws LoadingException {
        throw new LoadingException("services app not installed: no remote module " + moduleName);
    }

    /**
     * The module's context: the app's own when the module is built in, else it can't be had.
     */
    public static DynamicModule load(Context context, int preference, String moduleName) throws LoadingException {
        if (getLocalVersion(context, moduleName) <= 0) {
            throw new LoadingException("module not available: " + moduleName);
        }
        Context appContext = context.getApplicationContext();
        return new DynamicModule(appContext == null ? context : appContext);
    }

    public static class LoadingException extends Exception {
        private final Bundle bundle = new Bundle();

        public LoadingException(String message) {
            super(message);
            bundle.putString("errmsg", message);
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
