/*
 * Runs face detection by passing converted frames and the setting to the shared FaceModuleClient
 * singleton. Analyzers come from createAnalyzer, which caches one per app key and setting and
 * initializes the delegate and model each time, or from the deprecated Builder. Both frame paths
 * copy the frame buffer and convert its format before detection; the synchronous path returns
 * results in a SparseArray, and the asynchronous path wraps them in a Task. Release and tracking
 * queries go through a per-instance lock.
 */
package com.huawei.hms.mlsdk.face;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.mlvision.IntCache;

import java.io.IOException;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * All calls into FaceModuleClient.getInstance() that release or query tracking run under lock.
 */
public final class MLFaceAnalyzer extends MLAnalyzer<MLFace> {
    private static final String TAG = "OooO0OO";
    /**
     * Guarded by createAnalyzer's class-level lock; no code in this class removes entries, so stop
     * and close do not evict an analyzer.
     */
    private static Map<com.huawei.hms.mlsdk.common.InstanceKey<MLFaceAnalyzerSetting>, MLFaceAnalyzer> analyzerCache = new HashMap();
    private MLApplication analyzerContext;
    /**
     * Created in both constructors; serializes this instance's release and isTracking calls.
     */
    private Object lock = null;
    private MLFaceAnalyzerSetting setting;
    private IntCache typeConverter = null;

    @Deprecated
    public static class Builder {
        private final Context context;
        private MLFaceAnalyzerSetting.Builder settingBuilder = new MLFaceAnalyzerSetting.Builder();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTracingAllowed(boolean isTracing) {
            this.settingBuilder.setTracingAllowed(isTracing);
            return this;
        }

        public Builder setMinFaceProportion(float minProportion) {
            // The negated comparisons also reject NaN, since every comparison with NaN is false.
            // Example: 0.5 passes, while 1.5 and NaN throw.
            if (!(minProportion >= 0.0f) || !(minProportion <= 1.0f)) {
                throw new IllegalArgumentException("Invalid minimum proportional: " + minProportion);
            }
            this.settingBuilder.setMinFaceProportion(minProportion);
            return this;
        }

        public Builder setPerformanceMode(int mode) {
            // Only 1 and 2 are accepted; any other value throws.
            if (mode == 1 || mode == 2) {
                this.settingBuilder.setPerformanceType(mode);
                return this;
            }
            throw new IllegalArgumentException("Invalid performance type: " + mode);
        }

        public Builder setKeyPointType(int pointType) {
            // 0 maps to (0, 3), 1 maps to (1, 3) and 2 maps to (0, 2) for setKeyPointType and
            // setShapeType.
            if (pointType == 0 || pointType == 1 || pointType == 2) {
                if (pointType == 0) {
                    this.settingBuilder.setKeyPointType(0);
                    this.settingBuilder.setShapeType(3);
                } else if (pointType == 1) {
                    this.settingBuilder.setKeyPointType(1);
                    this.settingBuilder.setShapeType(3);
                } else {
                    this.settingBuilder.setKeyPointType(0);
                    this.settingBuilder.setShapeType(2);
                }
                return this;
            }
            throw new IllegalArgumentException("Invalid keyPointType type: " + pointType);
        }

        public Builder setFeatureType(int type) {
            // Only 1 and 2 are accepted; any other value throws.
            if (type == 2 || type == 1) {
                this.settingBuilder.setFeatureType(type);
                return this;
            }
            throw new IllegalArgumentException("Invalid feature type: " + type);
        }

        public Builder setClassificationEnabled(boolean isClassificationOn) {
            this.settingBuilder.setClassificationEnabled(isClassificationOn);
            return this;
        }

        public MLFaceAnalyzer build() {
            // The Context constructor runs MLApplication.initialize itself; this path skips the
            // cache and does not call initializeModel.
            MLFaceAnalyzerSetting setting = this.settingBuilder.create();
            com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().initializeDelegate(this.context);
            return new MLFaceAnalyzer(this.context, setting);
        }
    }

    /**
     * Class-level synchronization makes the cache lookup and insert atomic. A cached analyzer is
     * returned, but the options parcel is still rebuilt and passed to initializeModel on every call.
     */
    public static synchronized MLFaceAnalyzer createAnalyzer(MLApplication app, MLFaceAnalyzerSetting setting) {
        SmartLog.i(TAG, "create 2D MLFaceAnalyzer");
        // The same getAppKey() value with an equal setting shares one instance.
        com.huawei.hms.mlsdk.common.InstanceKey<MLFaceAnalyzerSetting> key = com.huawei.hms.mlsdk.common.InstanceKey.of(app.getAppKey(), setting);
        MLFaceAnalyzer analyzer = analyzerCache.get(key);
        if (analyzer == null) {
            analyzer = new MLFaceAnalyzer(app, setting);
            analyzerCache.put(key, analyzer);
        }
        com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().initializeDelegate(app.getContext());
        FaceDetectorOptionsParcel parcel = com.huawei.hms.mlsdk.face.internal.client.FaceOptionsPacker.pack(
                com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().toOptions(setting));
        com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().initializeModel(app.getContext(), parcel);
        return analyzer;
    }

    @Override
    public SparseArray<MLFace> analyseFrame(MLFrame frame) {
        SparseArray<MLFace> sparseArray = new SparseArray<>();
        SmartLog.i(TAG, "enter syncAnalyseFrame");
        long startTime = SystemClock.elapsedRealtime();
        // copyByteBuffer runs before the convertFormat(false, true) conversion, in the same order
        // as in analyseFrameAsync.
        frame.copyByteBuffer();
        // The sparse keys are 0 to n-1 in the order detect returns the faces; an empty list yields
        // an empty SparseArray after logging.
        List<MLFace> faceParcelList = com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().detect(frame.convertFormat(false, true), this.setting, this.analyzerContext);
        if (faceParcelList.isEmpty()) {
            SmartLog.e(TAG, "syncAnalyseFrame faceParcelList is empty!");
        }
        for (int i = 0; i < faceParcelList.size(); i++) {
            sparseArray.put(i, faceParcelList.get(i));
        }
        // Elapsed time in milliseconds from the monotonic elapsedRealtime clock, logged for each
        // call.
        long endTime = SystemClock.elapsedRealtime();
        StringBuilder sb = new StringBuilder();
        sb.append("syncAnalyseFrame duration= ");
        sb.append(endTime - startTime);
        Log.i(TAG, sb.toString());
        return sparseArray;
    }

    @Override
    public void stop() {
        // Base-class stop runs before the module is released under the lock.
        super.stop();
        synchronized (this.lock) {
            com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().release(this.analyzerContext.getContext());
        }
    }

    @Override
    public boolean isAvailable() {
        return com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().isAvailable(this.analyzerContext.getContext());
    }

    public Task<List<MLFace>> analyseFrameAsync(MLFrame frame) {
        SmartLog.i(TAG, "enter asyncAnalyseFrame");
        frame.copyByteBuffer();
        // Copying, conversion and rewinding happen on the calling thread before the task is
        // created, so the callable reads the converted frame from buffer position 0.
        final MLFrame convertedMLFrame = frame.convertFormat(false, true);
        if (convertedMLFrame.getByteBuffer() != null) {
            ((Buffer) convertedMLFrame.getByteBuffer()).rewind();
        }
        return Tasks.call(new Callable<List<MLFace>>() {
            @Override
            public List<MLFace> call() throws Exception {
                List<MLFace> faceParcelList;
                // When isAvailable() is false the task completes with an empty list instead of
                // failing.
                if (MLFaceAnalyzer.this.isAvailable()) {
                    faceParcelList = com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().detect(convertedMLFrame, MLFaceAnalyzer.this.setting, MLFaceAnalyzer.this.analyzerContext);
                } else {
                    faceParcelList = new ArrayList<>();
                }
                if (faceParcelList.isEmpty()) {
                    SmartLog.e(MLFaceAnalyzer.TAG, "asyncAnalyseFrame faceParcelList is empty!");
                }
                return faceParcelList;
            }
        });
    }

    public boolean isFaceTracking(int faceId) {
        // The id is mapped through typeConverter outside the lock; only the isTracking query runs
        // under it.
        int id = this.typeConverter.get(faceId);
        synchronized (this.lock) {
            return com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().isTracking(id);
        }
    }

    protected void destroy() throws Throwable {
        synchronized (this.lock) {
            // stop takes the same lock again, which works because Java monitors are reentrant.
            stop();
        }
    }

    public void close() throws IOException {
        synchronized (this.lock) {
            // Releases the module only; unlike stop, it does not call the base-class stop.
            com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient.getInstance().release(this.analyzerContext.getContext());
        }
    }

    private MLFaceAnalyzer(MLApplication context, MLFaceAnalyzerSetting setting) {
        // Uses the caller's MLApplication as is, with no initialize call.
        this.analyzerContext = context;
        this.setting = setting;
        this.typeConverter = new IntCache();
        this.lock = new Object();
    }

    private MLFaceAnalyzer(Context context, MLFaceAnalyzerSetting setting) {
        this.typeConverter = new IntCache();
        this.lock = new Object();
        // Builds the MLApplication from the raw Context for the Builder path.
        this.analyzerContext = MLApplication.initialize(context);
        this.setting = setting;
    }
}
