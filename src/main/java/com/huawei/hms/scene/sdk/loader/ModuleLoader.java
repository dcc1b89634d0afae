/*
 * Loads, once per instance and under a lock, an API creator of type T that subclasses build in
 * createApiCreator from a class loader and contexts. shouldUseRemote picks the path. The remote
 * path loads the scene module through DynamicModule, turns its error codes into exceptions or
 * waits for HMS Core, and builds T from the module's class loader. The local path builds T from
 * the application's class loader. getApiCreator returns null until a load succeeds; after that,
 * load returns at once.
 */
package com.huawei.hms.scene.sdk.loader;

import bundle.BundleWrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.scene.common.base.error.exception.ModuleException;
import com.huawei.hms.scene.common.base.error.exception.StateException;
import com.huawei.hms.scene.common.base.error.exception.UpdateNeededException;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.secure.android.common.SafeIntent;

abstract public class ModuleLoader<T> {
    private static final SubTagLogger log = SubTagLogger.create("Loader");

    /**
     * Guards load and getApiCreator so that concurrent callers build at most one creator.
     */
    private final Object lock;

    private volatile Context appContext;

    /**
     * Set only on the remote path; the local path passes whatever it holds, which stays null
     * unless a remote load ran.
     */
    private volatile Context moduleContext;

    private volatile T apiCreator;

    protected ModuleLoader() {
        this.lock = new Object();
        this.appContext = null;
        this.moduleContext = null;
    }

    abstract protected T createApiCreator(ClassLoader classLoader, Context appContext, Context moduleContext) throws StateException;

    abstract protected boolean shouldUseRemote(Context context);

    private void loadModuleContext() throws ModuleException {
        // An already-loaded context is reused, which also ends the retry loop in loadRemoteModule.
        if (moduleContext != null) {
            return;
        }

        try {
            final Context applicationContext = appContext;
            DynamicModule.enable3rdPhone("huawei_module_scene", true);
            DynamicModule.enableLowEMUI("huawei_module_scene", true);
            moduleContext = DynamicModule.load(applicationContext,
                DynamicModule.PREFER_REMOTE, "huawei_module_scene").getModuleContext();
        } catch (DynamicModule.LoadingException e) {
            // Any loading failure becomes ModuleException 100001, which the retry loop catches
            // before trying again.
            throw new ModuleException(100001,
                "failed to get kit context");
        }
    }

    private void loadRemoteModule() throws UpdateNeededException, ModuleException, StateException {
        if (moduleContext == null) {
            try {
                final Context applicationContext = appContext;
                DynamicModule.enable3rdPhone("huawei_module_scene", true);
                DynamicModule.enableLowEMUI("huawei_module_scene", true);
                moduleContext = DynamicModule.load(applicationContext,
                    DynamicModule.PREFER_REMOTE, "huawei_module_scene").getModuleContext();
            } catch (DynamicModule.LoadingException e) {
                // A missing errcode reads as -1 and falls to the default case.
                final BundleWrapper errCodeBundle = new BundleWrapper(e.getBundle());
                final int errCode = errCodeBundle.getInt("errcode", -1);

                switch (errCode) {
                    case 1:
                        throw new ModuleException(100001,
                            "kit apk is not available in HMS Core");
                    case 2:
                        // The resolution is passed on only if it is an Intent; otherwise the
                        // exception carries a SafeIntent wrapping null.
                        final Parcelable resolution = errCodeBundle.getParcelable("resolution");
                        final Intent intent = (resolution instanceof Intent) ? (Intent) resolution : null;
                        final SafeIntent safeIntent = new SafeIntent(intent);

                        throw new UpdateNeededException(100002,
                            "kit apk need update", safeIntent);
                    case 4:
                        // HMS Core is still starting: poll until the module context becomes available.
                        for (int i = 0; i < 20; i++) {
                            if (moduleContext != null) {
                                break;
                            }

                            try {
                                // Up to 20 attempts 500 ms apart, so about 10 seconds of waiting
                                // before giving up with 100003.
                                Thread.sleep(500);
                                loadModuleContext();
                            } catch (InterruptedException ie) {
                                // Restores the interrupt flag and stops polling; with no context,
                                // the method then throws 100003.
                                Thread.currentThread().interrupt();
                                break;
                            } catch (ModuleException ie) {
                                log.logInfo("trying to wait HMS Core ready, retrying time " + (i + 1));
                            }
                        }

                        if (moduleContext == null) {
                            throw new ModuleException(100003,
                                "failed to wait HMS Core ready, please try again");
                        }

                        break;
                    default:
                        throw new ModuleException(100004,
                            "HMS Core is unavailable");
                }
            }
        }

        // With no context, apiCreator stays null and a later load call tries again.
        if (moduleContext == null) {
            return;
        }

        // The module's own class loader is used so that the creator's classes come from the loaded
        // module.
        final ClassLoader classLoader = moduleContext.getClassLoader();
        apiCreator = createApiCreator(classLoader, appContext, moduleContext);
    }

    public T getApiCreator() {
        synchronized (lock) {
            return apiCreator;
        }
    }

    public void load(Context context) throws UpdateNeededException, ModuleException, StateException {
        synchronized (lock) {
            // Once a creator exists, later calls do nothing, even when given a different context.
            if (apiCreator != null) {
                log.logInfo("apiCreator was already loaded to process");
                return;
            }

            this.appContext = context.getApplicationContext();
            if (shouldUseRemote(context)) {
                log.logInfo("using remote context to load SceneKit module");
                loadRemoteModule();
            } else {
                log.logInfo("using local context to load SceneKit module");
                // A null application context leaves apiCreator null without raising an error.
                if (appContext != null) {
                    apiCreator = createApiCreator(appContext.getClassLoader(), appContext, moduleContext);
                }
            }
        }
    }
}
