/*
 * Chooses and caches the context from which a dynamically loaded module's creator class is loaded,
 * then creates that class as an IBinder and hands it to the subclass's createDelegate. initial
 * must run first, because every path reads the application context through getAppContext, which
 * throws until then. getDynamicDelegate depends on getDynamicContext, which asks the
 * IContextPolicy for a candidate and lets selectContext fall back to the local application
 * context. A failed creation forces that fallback, and switchDynamicContext can force it too. The
 * selected context and delegate stay cached in volatile fields until release clears both.
 */
package com.huawei.hms.mlsdk.dynamic;

import app.dynamic.DefaultContextPolicy;
import app.dynamic.LocalFirstContextPolicy;
import app.dynamic.NewestVersionContextPolicy;
import app.dynamic.RemoteOnlyContextPolicy;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.policy.IContextPolicy;

import java.util.Locale;

public abstract class AbstractInitializer implements IInitializer {
    private static final String TAG = "AbstractInitializer";

    /**
     * getContextPolicy returns this instance unless a subclass overrides it.
     */
    public static final IContextPolicy DEFAULT_POLICY = new LocalFirstContextPolicy();

    /**
     * getLoadExceptionBundle compares against this instance by identity, so a subclass must return
     * this exact object to skip the load attempt there.
     */
    public static final IContextPolicy NO_LOAD_POLICY = new DefaultContextPolicy();

    public static final IContextPolicy ALT_POLICY_1 = new RemoteOnlyContextPolicy();

    public static final IContextPolicy ALT_POLICY_2 = new NewestVersionContextPolicy();

    /**
     * Set only by initial; getAppContext throws IllegalStateException while it is still null.
     */
    private Context appContext = null;

    /**
     * Null means no context has been selected yet, or it was cleared; selectContext and
     * switchDynamicContext are the only writers of a non-null value.
     */
    private volatile Context dynamicContext = null;

    /**
     * Built lazily by getDynamicDelegate and reset to null by clearDelegate and
     * switchDynamicContext, so the next call rebuilds it from the current context.
     */
    private volatile IInterface dynamicDelegate = null;

    /**
     * Loads the creator class through the candidate's class loader and checks whether the loader
     * that defined it has a class name containing the package prefix below. Returns false when the
     * class is not found or its defining loader is null.
     */
    private boolean isCreatorClassRemote(Context context) {
        ClassLoader loader;
        try {
            loader = context.getClassLoader().loadClass(getCreatorClassName()).getClassLoader();
        } catch (ClassNotFoundException e) {
            SmartLog.e(TAG, "isCreatorClassRemote ClassNotFoundException e: " + e);
            return false;
        }
        return loader != null && loader.getClass().getName().contains("com.huawei.hms");
    }

    /**
     * Stores its result in dynamicContext in every branch, including null. Example: isForce false,
     * creator class remote and local module present keeps the candidate; the same case with
     * isForce true switches to the app context. When no local module exists, the candidate is kept
     * even when forced.
     */
    private Context selectContext(Context candidate, boolean isForce) {
        if (candidate == null || candidate == getAppContext()) {
            SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> No need to switch because the context of the dynamic module is null or the context of full sdk", getModuleName()));
        } else {
            boolean isClassRemote = isCreatorClassRemote(candidate);
            boolean isLocalExisted = isLocalExisted();
            SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> isForce = %b, isCreatorClassRemote = %b, isLocalExisted = %b", getModuleName(), isForce, isClassRemote, isLocalExisted));
            if ((isForce || !isClassRemote) && isLocalExisted) {
                candidate = getAppContext();
                SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> Force to switch the context of the dynamic module to the context of full sdk", getModuleName()));
            }
        }
        SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> The context of the dynamic module belongs to %s", getModuleName(), candidate == null ? "NULL" : candidate == getAppContext() ? "LOCAL" : "REMOTE"));
        dynamicContext = candidate;
        return candidate;
    }

    protected void clearDelegate() {
        dynamicDelegate = null;
    }

    protected abstract IInterface createDelegate(IBinder iBinder) throws Exception;

    protected Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        throw new IllegalStateException("initial must be called first");
    }

    protected abstract String getCreatorClassName();

    protected IContextPolicy getContextPolicy() {
        return DEFAULT_POLICY;
    }

    protected abstract String getModuleName();

    protected abstract int getPreferredVersion();

    protected void clearDynamicContext() {
        dynamicContext = null;
    }

    @Override
    public Context getDynamicContext() {
        // A null result from the policy is not cached, so the next call queries the policy again.
        if (dynamicContext != null) {
            return dynamicContext;
        }
        selectContext(getContextPolicy().getDynamicContext(getAppContext(), getModuleName()), false);
        return dynamicContext;
    }

    @Override
    public IInterface getDynamicDelegate() {
        if (dynamicDelegate != null) {
            return dynamicDelegate;
        }
        Context context = getDynamicContext();
        if (context == null) {
            return null;
        }
        try {
            // The creator class must have a public no-argument constructor and be an IBinder; any
            // failure here lands in the catch below.
            dynamicDelegate = createDelegate((IBinder) context.getClassLoader().loadClass(getCreatorClassName()).newInstance());
        } catch (Exception e) {
            SmartLog.e(TAG, "getDynamicDelegate Exception e: " + e);
            // A forced reselection moves to the app context when a local module exists.
            // dynamicDelegate stays null, so this call returns null and the next call retries
            // against the new context.
            selectContext(context, true);
        }
        return dynamicDelegate;
    }

    @Override
    public synchronized Bundle getLoadExceptionBundle() {
        // Only acts when no context has been selected yet and the policy is not NO_LOAD_POLICY;
        // otherwise it returns null.
        if (dynamicContext == null && getContextPolicy() != NO_LOAD_POLICY) {
            if (getDynamicContext() != null) {
                return null;
            }
            try {
                DynamicModule.enable3rdPhone(getModuleName(), true);
                DynamicModule.enableLowEMUI(getModuleName(), true);
                // The returned module context is not kept; only a LoadingException from this load
                // is used, and its bundle becomes the result.
                DynamicModule.load(getAppContext(), DynamicModule.PREFER_REMOTE, getModuleName()).getModuleContext();
                return null;
            } catch (DynamicModule.LoadingException e) {
                SmartLog.e(TAG, "getLoadExceptionBundle DynamicModule.LoadingException e: " + e);
                return e.getBundle();
            }
        }
        return null;
    }

    @Override
    public int getLocalVersion() {
        return DynamicModule.getLocalVersion(getAppContext(), getModuleName());
    }

    @Override
    public int getRemoteVersion() {
        try {
            return DynamicModule.getRemoteVersion(getAppContext(), getModuleName());
        } catch (DynamicModule.LoadingException e) {
            SmartLog.e(TAG, "getRemoteVersion DynamicModule.LoadingException e: " + e);
            // -1 makes isRemoteExisted report false when the remote version cannot be read.
            return -1;
        }
    }

    @Override
    public void initial(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("applicationContext can't be null");
        }
        // Falls back to the given context when it has no application context.
        Context appContext2 = context.getApplicationContext();
        if (appContext2 == null) {
            appContext2 = context;
        }
        appContext = appContext2;
    }

    @Override
    public boolean isLocalExisted() {
        // Any version of zero or below counts as absent.
        return getLocalVersion() > 0;
    }

    @Override
    public boolean isOperational() {
        // Has the side effect of selecting a context and creating the delegate on first use.
        return getDynamicDelegate() != null;
    }

    @Override
    public boolean isRemoteExisted() {
        return getRemoteVersion() > 0;
    }

    @Override
    public void release() {
        // appContext is kept, so the next getDynamicDelegate reruns policy selection without
        // another initial call.
        clearDynamicContext();
        clearDelegate();
    }

    @Override
    public boolean switchDynamicContext() {
        SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> Something wrong, need to switch context, current is %s", getModuleName(), dynamicContext == null ? "NULL" : dynamicContext == getAppContext() ? "LOCAL" : "REMOTE"));
        if (!isLocalExisted() || dynamicContext == getAppContext()) {
            return false;
        }
        dynamicContext = getAppContext();
        dynamicDelegate = null;
        SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> Switch the context of the dynamic module to %s", getModuleName(), "LOCAL"));
        return true;
    }
}
