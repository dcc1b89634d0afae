/*
 * Coordinates one process-wide handle to a text-recognition delegate that is loaded dynamically
 * through TextCreator. Callers first run initializeDelegate, which initialises the creator and
 * asks for a module download if needed. After that, recognize loads the model on first use and
 * forwards each frame to the delegate's detect call. The modelLoaded flag is the shared state: a
 * successful load sets it, and release clears it while also unloading the model and releasing the
 * adapter and creator. Every state-changing method is synchronized on the single instance, so
 * load, detect and unload never interleave.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.ocr.IRemoteTextRecognizerDelegate;
import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.ModuleAdapter;
import com.huawei.hms.mlsdk.mlvision.TextCreator;

public class RemoteTextRecognizerManager {

    private static final String logTag = "TextAnalyzer";

    /**
     * Set once the remote model reports a successful load; recognize checks it to decide whether
     * to load before detecting, and release checks it to decide whether to unload.
     */
    private boolean modelLoaded = false;

    private RemoteTextRecognizerManager() {
    }

    public static RemoteTextRecognizerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * notify to download
     */
    private void notifyDownload(Context context) {
        ModuleAdapter.getInstance().notifyDownloadIfNeeded(context, TextCreator.getInstance());
    }

    /**
     * Unloading a remote offline detection model
     *
     * @return Integer unload result code, -1 on failure
     */
    public synchronized int destroy() {
        // Returns -1 when no delegate is bound or the unload call throws; otherwise the delegate's
        // own code is passed through. The flag is left untouched here, and release clears it.
        IInitializer iInitializer = TextCreator.getInstance();
        IInterface proxy = iInitializer.getDynamicDelegate();
        if (proxy == null) {
            return -1;
        }
        try {
            IRemoteTextRecognizerDelegate delegate = (IRemoteTextRecognizerDelegate) proxy;
            return delegate.unloadModel();
        } catch (Exception e) {
            SmartLog.e(logTag, "destroy Exception e: " + e);
        }
        return -1;
    }

    /**
     * Load a remote offline detection model
     *
     * @return Integer Load the model status code
     */
    public synchronized int initializeModel(Context context, TextDetectorOptionsParcel options)
            throws Exception {
        IInitializer iInitializer = TextCreator.getInstance();
        IInterface proxy = iInitializer.getDynamicDelegate();
        if (proxy == null) {
            return -1;
        }
        try {
            // The model is loaded against the dynamic module's context, wrapped by ObjectWrapper
            // for the delegate call, rather than against the context passed in.
            Context remoteContext = iInitializer.getDynamicContext();
            IRemoteTextRecognizerDelegate delegate = (IRemoteTextRecognizerDelegate) proxy;
            int resultCode = delegate.initial(ObjectWrapper.wrap(remoteContext), options);
            // Only 0 marks the model loaded here; any other code is returned unchanged, and any
            // thrown Exception or other Throwable is logged and mapped to -1.
            if (resultCode == 0) {
                modelLoaded = true;
            }
            return resultCode;
        }
        catch (Exception e) {
            SmartLog.e(logTag, "initial Exception e: " + e);
        } catch (Throwable e) {
            SmartLog.e(logTag, "initial Throwable e: " + e);
        }
        return -1;
    }

    public boolean isAvailable(Context context) {
        return ModuleAdapter.getInstance().isAvailable(context, TextCreator.getInstance());
    }

    public synchronized void initializeDelegate(Context context) {
        // The creator is initialised before the download notice, and the notice is given that same
        // creator instance.
        TextCreator.getInstance().initial(context);
        notifyDownload(context);
    }

    public synchronized TextParcel recognize(
            Context context,
            Bundle metaData,
            TextDetectorFrameParcel frameParcel,
            TextDetectorOptionsParcel optoionsParcel
    ) throws Exception {
        // The first call, and any call after release, tries to load the model with the same
        // options used for detection. A non-negative code counts as loaded at this point.
        if (!modelLoaded) {
            int code = initializeModel(context, optoionsParcel);
            if (code >= 0) {
                modelLoaded = true;
            }
        }
        // A null result means no model or no delegate; an exception from detect is logged and also
        // yields null.
        if (!modelLoaded) {
            return null;
        }
        IInitializer iInitializer = TextCreator.getInstance();
        IInterface proxy = iInitializer.getDynamicDelegate();
        if (proxy == null) {
            return null;
        }
        try {
            IRemoteTextRecognizerDelegate delegate = (IRemoteTextRecognizerDelegate) proxy;
            return delegate.detect(metaData, frameParcel, optoionsParcel);
        } catch (Exception e) {
            SmartLog.e(logTag, "recognizeWithBitmap Exception e: " + e);
        }
        return null;
    }

    public synchronized void release(Context context) {
        // The model is unloaded only if it was loaded; the adapter and creator are released in
        // every case, and the next recognize will try to load the model again.
        if (modelLoaded) {
            destroy();
            modelLoaded = false;
        }
        ModuleAdapter.getInstance().release(context);
        TextCreator.getInstance().release();
    }

    /**
     * The instance is created on first access to getInstance, and JVM class initialisation
     * guarantees it is built only once.
     */
    private static final class InstanceHolder {

        static final RemoteTextRecognizerManager instance = new RemoteTextRecognizerManager();
    }
}
