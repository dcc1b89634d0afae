/*
 * Runs image segmentation on frames through the shared SegmentationModuleClient and wraps each
 * detector parcel as a SegmentationResult. Instances come only from the static getAnalyzer, which
 * keeps one analyzer per app key and options pair in a static map and, on every call, initializes
 * the module's delegate and then its model. analyseFrame detects synchronously into a sparse
 * array, while analyseFrameAsync converts the frame on the caller's thread and detects in a
 * background task. Each detection builds an options parcel from the stored options and the
 * metadata bundle read at construction.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.os.Bundle;
import android.os.IInterface;
import android.util.SparseArray;

import com.huawei.hmf.tasks.TasksBase;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.InstanceKey;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.imgseg.client.SegmentationModuleClient;
import com.huawei.hms.mlsdk.mlvision.ImageSegmentationCreator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ImageSegmentationAnalyzer extends MLAnalyzer<SegmentationResult> {

    private static final String TAG = "OooO0O0";

    /**
     * One analyzer per key built from settings.getAppKey() and the options. Guarded by the class
     * monitor.
     */
    private static Map<InstanceKey<SegmentationOptions>, ImageSegmentationAnalyzer> analyzerCache = new HashMap<>();

    private MLApplication analyzerSettings;

    private Bundle extras;

    private SegmentationOptions options;

    private ImageSegmentationAnalyzer(MLApplication settings, SegmentationOptions segmentationOptions) {
        this.analyzerSettings = settings;
        this.options = segmentationOptions;
        // The metadata bundle is read once here and reused by every detect call from both analyse
        // methods.
        this.extras = settings.getMetaData();
    }

    private static SegmentationResult fromParcel(ImageSegmentationDetectorParcel imageSegmentationDetectorParcel, ImageSegmentationOptionsParcel imageSegmentationOptionsParcel) {
        return new SegmentationResult(imageSegmentationDetectorParcel.mask, imageSegmentationDetectorParcel.foreground, imageSegmentationDetectorParcel.background, imageSegmentationDetectorParcel.grayscale);
    }

    // Returns the cached analyzer for these settings and options, then initializes the segmentation engine.
    public static synchronized ImageSegmentationAnalyzer getAnalyzer(MLApplication settings, SegmentationOptions segmentationOptions) {
        ImageSegmentationAnalyzer imageSegmentationAnalyzer;
        // This is the same monitor the synchronized modifier already holds, so the block adds no
        // further locking; all map access stays serialized on the class.
        synchronized (ImageSegmentationAnalyzer.class) {
            // Lookup relies on SegmentationOptions equals and hashCode, so option objects with the
            // same type, exact flag and mode share one analyzer for a given app key.
            InstanceKey<SegmentationOptions> cacheKey = InstanceKey.of(settings.getAppKey(), segmentationOptions);
            ImageSegmentationAnalyzer cachedAnalyzer = analyzerCache.get(cacheKey);
            if (cachedAnalyzer == null) {
                cachedAnalyzer = new ImageSegmentationAnalyzer(settings, segmentationOptions);
                analyzerCache.put(cacheKey, cachedAnalyzer);
            }
            // This runs on cache hits too, so every getAnalyzer call re-initializes the delegate
            // and then the model with the caller's options, delegate first.
            SegmentationModuleClient.getInstance().initializeDelegate(settings.getContext());
            ImageSegmentationOptionsParcel imageSegmentationOptionsParcel = new ImageSegmentationOptionsParcel(segmentationOptions.getType(), segmentationOptions.isExact(), segmentationOptions.getMode(), settings.getMetaData(), 1);
            IInitializer initializer = ImageSegmentationCreator.getInstance();
            IInterface dynamicDelegate = initializer.getDynamicDelegate();
            SegmentationModuleClient.getInstance().initializeModel(imageSegmentationOptionsParcel, initializer, dynamicDelegate);
            imageSegmentationAnalyzer = cachedAnalyzer;
        }
        return imageSegmentationAnalyzer;
    }

    @Override
    public SparseArray<SegmentationResult> analyseFrame(MLFrame frame) {
        // A null frame throws IllegalArgumentException instead of yielding an empty array.
        if (frame != null) {
            frame.copyByteBuffer();
            // The converted frame replaces the argument and is what detect receives.
            frame = frame.convertFormat(false, true);
            ImageSegmentationOptionsParcel imageSegmentationOptionsParcel = new ImageSegmentationOptionsParcel(this.options.getType(), this.options.isExact(), this.options.getMode(), this.extras, 1);
            ImageSegmentationDetectorParcel detectorParcel = SegmentationModuleClient.getInstance().detect(this.analyzerSettings.getContext(), this.extras, frame, imageSegmentationOptionsParcel);
            SparseArray<SegmentationResult> sparseArray = new SparseArray<>();
            // A null parcel leaves the array empty; otherwise the single result sits at key 0.
            if (detectorParcel != null) {
                sparseArray.put(0, new SegmentationResult(detectorParcel.mask, detectorParcel.foreground, detectorParcel.background, detectorParcel.grayscale));
            }
            return sparseArray;
        }
        throw new IllegalArgumentException("No frame found.");
    }

    /**
     * The frame must be non-null, since it is dereferenced at once on the calling thread, where
     * the buffer copy and format conversion happen before the task is scheduled.
     */
    public Task<SegmentationResult> analyseFrameAsync(MLFrame frame) {
        frame.copyByteBuffer();
        final MLFrame convertedFrame = frame.convertFormat(false, true);
        // Built before scheduling, so the Callable captures a fixed options parcel and the already
        // converted frame.
        final ImageSegmentationOptionsParcel imageSegmentationOptionsParcel = new ImageSegmentationOptionsParcel(this.options.getType(), this.options.isExact(), this.options.getMode(), this.extras, 1);
        return TasksBase.callInBackground(new Callable<SegmentationResult>() {
            @Override
            public SegmentationResult call() throws Exception {
                ImageSegmentationDetectorParcel detectorParcel = SegmentationModuleClient.getInstance().detect(ImageSegmentationAnalyzer.this.analyzerSettings.getContext(), ImageSegmentationAnalyzer.this.extras, convertedFrame, imageSegmentationOptionsParcel);
                // getEmptyResult yields sharedEmpty when set, else a new all-null result; a null
                // parcel returns that object untouched, otherwise its four fields are filled from
                // the parcel.
                SegmentationResult emptyResult = SegmentationResult.getEmptyResult();
                if (detectorParcel == null) {
                    return emptyResult;
                }
                emptyResult.mask = detectorParcel.mask;
                emptyResult.foreground = detectorParcel.foreground;
                emptyResult.background = detectorParcel.background;
                emptyResult.grayscale = detectorParcel.grayscale;
                return emptyResult;
            }
        });
    }

    public void release() {
        // The analyzer stays in analyzerCache, so a later getAnalyzer with the same key returns
        // this instance and runs model initialization again.
        SegmentationModuleClient.getInstance().release(this.analyzerSettings.getContext());
    }
}
