/*
 * Holds one ML Kit camera frame. fillFaces runs the session's face analyzer on that frame and
 * stores the result in the frame's result store. The first detected face also supplies the camera
 * data, and every detected face is converted to a FaceFrame. Hit testing is not provided and
 * returns null.
 */
package com.huawei.hms.scene.sdk.ar;

import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.face.face3d.ML3DFace;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * MLKit snapshot of frame
 */
public class MLKitFaceFrame extends SKFrame {
    private final ArFaceSession mlSession;
    private final MLFrame mlFrame;

    static {
        SubTagLogger.create("ArFoundation");
    }

    MLKitFaceFrame(ArFaceSession session, MLFrame frame) {
        super(session);
        this.mlSession = session;
        this.mlFrame = frame;
    }

    void fillFaces() {
        // Only sessions configured for FACE may fill faces; anything else fails with code 400016
        // before analysis runs.
        if (!this.getSession().getConfig().getCapability().equals(SKSession.ARCapability.FACE)) {
            throw new OperationException(400016, "bad AR capability");
        }
        // Cleared first so that faces from an earlier fill are not kept alongside new ones.
        this.getResultStore().getFaces().clear();
        SparseArray mlResult = this.mlSession.getFaceAnalyzer().analyseFrame(mlFrame);
        if (mlResult == null || mlResult.size() == 0) {
            // With no detections the face list becomes null rather than empty, and the camera is
            // not set in this branch.
            this.getResultStore().setFaces(null);
        } else {
            // Camera data comes only from the face at index 0; the loop below converts every face,
            // including that one.
            ML3DFace face = (ML3DFace) mlResult.valueAt(0);
            this.getResultStore().setCamera((CameraFrame) CameraFrame.Face3dHolder.converter.convert(face));
            List<FaceFrame> mappedList = new ArrayList<>();
            for (int i = 0; i < mlResult.size(); i++) {
                mappedList.add(
                        (FaceFrame) FaceFrame.Face3dHolder.converter.convert((ML3DFace) mlResult.valueAt(i))
                );
            }
            this.getResultStore().setFaces(mappedList);
        }
    }

    @Override
    public List<ArFrameSource> hitTest(float screenX, float screenY) {
        return null;
    }
}
