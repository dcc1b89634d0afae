/*
 * Holds one process-wide client for the image-segmentation delegate, which it reaches through
 * ImageSegmentationCreator. initializeDelegate has the creator load the delegate for a context.
 * initializeModel works on a delegate the caller passes in, while detect and release fetch the
 * creator's current one. Every public method is synchronized on the single instance, so calls from
 * different threads run one at a time. Remote failures are logged and turned into -1 or null
 * instead of being thrown.
 */
package com.huawei.hms.mlsdk.imgseg.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDelegate;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;
import com.huawei.hms.ml.common.parcel.FrameParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.mlvision.ImageSegmentationCreator;

import java.nio.ByteBuffer;

/**
 * Talks to the segmentation module (through {@link ImageSegmentationCreator}), one instance
 * (getInstance()): initializeDelegate prepares the module for a context, initializeModel loads its
 * model, detect segments a frame, release releases the module.
 */
public final class SegmentationModuleClient {
    private static final String TAG = "SegmentationModule";

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final SegmentationModuleClient INSTANCE = new SegmentationModuleClient();

    private SegmentationModuleClient() {
    }

    public static SegmentationModuleClient getInstance() {
        return INSTANCE;
    }

    public synchronized void initializeDelegate(Context context) {
        ImageSegmentationCreator.getInstance().initial(context);
    }

    /**
     * Loads the model of the module's delegate: its result code, -1 without a delegate.
     */
    public synchronized int initializeModel(ImageSegmentationOptionsParcel options, IInitializer initializer,
            IInterface delegate) {
        // The instanceof test also rejects a null delegate, so a module that failed to load yields
        // -1 without any remote call.
        if (!(delegate instanceof IRemoteImageSegmentationDelegate)) {
            return -1;
        }
        try {
            // The context wrapped for the delegate comes from the initializer, not from the
            // caller.
            return ((IRemoteImageSegmentationDelegate) delegate).initial(
                    ObjectWrapper.wrap(initializer.getDynamicContext()), options);
        } catch (Exception e) {
            SmartLog.e(TAG, "initial failed: " + e);
            return -1;
        }
    }

    /**
     * The segmentation of a frame (converted to NV21 or a bitmap); null when the module can't be
     * reached.
     */
    public synchronized ImageSegmentationDetectorParcel detect(Context context, Bundle metaData, MLFrame frame,
            ImageSegmentationOptionsParcel options) {
        IInterface delegate = ImageSegmentationCreator.getInstance().getDynamicDelegate();
        // Same guard as in initializeModel: with no loaded delegate, the result is null rather
        // than an exception.
        if (!(delegate instanceof IRemoteImageSegmentationDelegate)) {
            return null;
        }
        MLFrame.FrameProperty property = frame.getProperty();
        ByteBuffer buffer = frame.getRawByteBuffer();
        // A frame with no raw buffer passes null for the bytes, leaving the bitmap to carry the
        // image.
        FrameParcel parcel = new FrameParcel(property.getWidth(), property.getHeight(), property.getRotation(),
                property.getFormat(), buffer == null ? null : buffer.array(), frame.getRawBitmap());
        try {
            return ((IRemoteImageSegmentationDelegate) delegate).detect(metaData, parcel, options);
        } catch (Exception e) {
            SmartLog.e(TAG, "detect failed: " + e);
            return null;
        }
    }

    public synchronized void release(Context context) {
        IInterface delegate = ImageSegmentationCreator.getInstance().getDynamicDelegate();
        if (delegate instanceof IRemoteImageSegmentationDelegate) {
            try {
                ((IRemoteImageSegmentationDelegate) delegate).release();
            } catch (Exception e) {
                SmartLog.e(TAG, "release failed: " + e);
            }
        }
        // Runs even when there was no delegate or its release threw, so the creator drops its hold
        // on the module either way.
        ImageSegmentationCreator.getInstance().release();
    }
}
