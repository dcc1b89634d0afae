package com.huawei.hms.mlsdk.face.internal.client;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.face.Face3DParcel;
import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceParcel;
import com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate;
import com.huawei.hms.ml.common.parcel.FrameParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.common.Point3F;
import com.huawei.hms.mlsdk.face.FaceAttributes;
import com.huawei.hms.mlsdk.face.FaceEmotion;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.face.MLFaceKeyPoint;
import com.huawei.hms.mlsdk.face.MLFaceShape;
import com.huawei.hms.mlsdk.mlvision.FaceCreator;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the face module (through {@link FaceCreator}), one instance (getInstance()):
 * initializeDelegate prepares the module for a context, toOptions turns a setting into the
 * module's options, initializeModel loads the model with them, detect finds the faces of a frame,
 * detect3D their 3-D points, isTracking tells whether a tracking id is still followed, isAvailable
 * whether the module can be used, release releases it. The module gives boxes, angles and key points; emotions and features are
 * not part of its answer and are left unset (-1).
 */
public final class FaceModuleClient {
    private static final String TAG = "FaceModule";

    private static final FaceModuleClient INSTANCE = new FaceModuleClient();

    private FaceModuleClient() {
    }

    public static FaceModuleClient getInstance() {
        return INSTANCE;
    }

    public synchronized void initializeDelegate(Context context) {
        FaceCreator.getInstance().initial(context);
    }

    public Bundle toOptions(MLFaceAnalyzerSetting setting) {
        Bundle options = new Bundle();
        options.putFloat(FaceDetectorOptionsParcel.MIN_FACE_PROPORTION, setting.getMinFaceProportion());
        options.putBoolean(FaceDetectorOptionsParcel.TRACING_ALLOWED, setting.isTracingAllowed());
        options.putInt(FaceDetectorOptionsParcel.KEY_POINT_TYPE, setting.getKeyPointType());
        return options;
    }

    /**
     * Loads the module's model: its result code, -1 when the module can't be reached.
     */
    public synchronized int initializeModel(Context context, FaceDetectorOptionsParcel options) {
        IRemoteFaceDetectorDelegate delegate = delegate();
        if (delegate == null) {
            return -1;
        }
        try {
            return delegate.initial(ObjectWrapper.wrap(FaceCreator.getInstance().getDynamicContext()), options);
        } catch (Exception e) {
            SmartLog.e(TAG, "initial failed: " + e);
            return -1;
        }
    }

    /**
     * The faces of a frame (converted to NV21 or a bitmap); none when the module can't be reached.
     */
    public synchronized List<MLFace> detect(MLFrame frame, MLFaceAnalyzerSetting setting, MLApplication app) {
        List<MLFace> faces = new ArrayList<>();
        IRemoteFaceDetectorDelegate delegate = delegate();
        if (delegate == null) {
            return faces;
        }
        try {
            List<FaceParcel> parcels = delegate.detect(app.getMetaData(), toParcel(frame),
                    FaceOptionsPacker.pack(toOptions(setting)));
            for (FaceParcel parcel : parcels) {
                faces.add(toFace(parcel));
            }
        } catch (Exception e) {
            SmartLog.e(TAG, "detect failed: " + e);
        }
        return faces;
    }

    /**
     * The 3-D key points of each face of a frame; none when the module can't be reached.
     */
    public synchronized List<Face3DParcel> detect3D(MLFrame frame, MLApplication app) {
        IRemoteFaceDetectorDelegate delegate = delegate();
        if (delegate == null) {
            return new ArrayList<>();
        }
        try {
            return delegate.detect3D(app.getMetaData(), toParcel(frame));
        } catch (Exception e) {
            SmartLog.e(TAG, "detect3D failed: " + e);
            return new ArrayList<>();
        }
    }

    public synchronized void release(Context context) {
        IRemoteFaceDetectorDelegate delegate = delegate();
        if (delegate != null) {
            try {
                delegate.release();
            } catch (Exception e) {
                SmartLog.e(TAG, "release failed: " + e);
            }
        }
        FaceCreator.getInstance().release();
    }

    public boolean isAvailable(Context context) {
        return FaceCreator.getInstance().isOperational();
    }

    public synchronized boolean isTracking(int trackingId) {
        IRemoteFaceDetectorDelegate delegate = delegate();
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isTracking(trackingId);
        } catch (Exception e) {
            return false;
        }
    }

    private static IRemoteFaceDetectorDelegate delegate() {
        IInterface delegate = FaceCreator.getInstance().getDynamicDelegate();
        return delegate instanceof IRemoteFaceDetectorDelegate ? (IRemoteFaceDetectorDelegate) delegate : null;
    }

    /**
     * The frame as the module takes it: its property's size, rotation and format with its bytes,
     * or its bitmap when it has no bytes.
     */
    static FrameParcel toParcel(MLFrame frame) {
        MLFrame.FrameProperty property = frame.getProperty();
        ByteBuffer buffer = frame.getRawByteBuffer();
        return new FrameParcel(property.getWidth(), property.getHeight(), property.getRotation(),
                property.getFormat(), buffer == null ? null : buffer.array(), frame.getRawBitmap());
    }

    private static MLFace toFace(FaceParcel parcel) {
        List<MLFaceKeyPoint> keyPoints = new ArrayList<>();
        for (FaceParcel.KeyPoint point : parcel.keyPoints) {
            keyPoints.add(new MLFaceKeyPoint(point.type, new PointF(point.x, point.y)));
        }
        float unset = MLFace.UNSET_VALUE;
        return new MLFace(parcel.trackingId, new PointF(parcel.left, parcel.top), parcel.width, parcel.height,
                parcel.eulerX, parcel.eulerY, parcel.eulerZ, keyPoints, new ArrayList<MLFaceShape>(),
                new FaceEmotion(unset, unset, unset, unset, unset, unset, unset),
                new FaceAttributes(unset, unset, unset, unset, unset, unset, -1), new ArrayList<Point3F>());
    }
}
