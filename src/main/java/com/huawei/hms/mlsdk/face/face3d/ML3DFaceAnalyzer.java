/*
 * Runs 3-D face detection inside MLAnalyzer's frame pipeline. createAnalyzer prepares the face
 * module's delegate for the app's context before the analyzer exists, analyseFrame copies and
 * converts each frame and turns each parcel from FaceModuleClient.detect3D into an ML3DFace sized
 * to the frame, and stop releases the transactor and then the module.
 */
package com.huawei.hms.mlsdk.face.face3d;

import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.ml.common.face.Face3DParcel;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.common.Point3F;
import com.huawei.hms.mlsdk.face.internal.client.FaceModuleClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds faces in 3-D through the face module: analyseFrame(frame) gives each face's box and 3-D key
 * points, keyed by the face's place in the answer.
 */
public final class ML3DFaceAnalyzer extends MLAnalyzer<ML3DFace> {
    private final MLApplication app;

    private final ML3DFaceAnalyzerSetting setting;

    private ML3DFaceAnalyzer(MLApplication app, ML3DFaceAnalyzerSetting setting) {
        this.app = app;
        this.setting = setting;
    }

    public static ML3DFaceAnalyzer createAnalyzer(MLApplication app, ML3DFaceAnalyzerSetting setting) {
        // Readies the module for detect3D; when detect3D reaches no delegate it returns an empty
        // list and the frame yields no faces.
        FaceModuleClient.getInstance().initializeDelegate(app.getContext());
        return new ML3DFaceAnalyzer(app, setting);
    }

    @Override
    public SparseArray<ML3DFace> analyseFrame(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("No frame found.");
        }
        frame.copyByteBuffer();
        // Module failures come back as an empty list rather than an exception, so an empty result
        // means either no faces or no answer.
        List<Face3DParcel> parcels = FaceModuleClient.getInstance().detect3D(frame.convertFormat(false, true), app);
        SparseArray<ML3DFace> faces = new SparseArray<>();
        for (int i = 0; i < parcels.size(); i++) {
            Face3DParcel parcel = parcels.get(i);
            List<Point3F> points = new ArrayList<>();
            // Each point array is read as x, y, z; only its first three entries are used.
            for (float[] point : parcel.points) {
                points.add(new Point3F(point[0], point[1], point[2]));
            }
            // The float box is truncated to ints: left 10.7 and width 20.6 give left 10 and right
            // 31 (31.3 truncated).
            Rect border = new Rect((int) parcel.left, (int) parcel.top, (int) (parcel.left + parcel.width),
                    (int) (parcel.top + parcel.height));
            // Passing the frame's size makes ML3DFace's matrices use the real frame instead of the
            // size its two-argument constructor derives from the box.
            faces.put(i, new ML3DFace(border, points, frame.getProperty().getWidth(), frame.getProperty().getHeight()));
        }
        return faces;
    }

    @Override
    public boolean isAvailable() {
        return FaceModuleClient.getInstance().isAvailable(app.getContext());
    }

    @Override
    public void stop() {
        // Releases this analyzer's transactor first; the module release after it acts on the
        // single FaceModuleClient instance, which every caller shares.
        super.stop();
        FaceModuleClient.getInstance().release(app.getContext());
    }
}
