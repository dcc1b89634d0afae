/*
 * Turns one AR Engine frame into the scene data the SDK reads, and answers hit tests against that
 * frame. updateState first stores the converted camera. Then, depending on the session's
 * configured capability, it replaces either the plane list or the face list in the result store,
 * using the PlaneFrame and FaceFrame converters. hitTest wraps AR Engine hit results for a screen
 * point. The tracker passes the AREngineSession to the base class and also keeps it, because
 * updateState reads getArSession from it.
 */
package com.huawei.hms.scene.sdk.ar;

import com.huawei.hiar.ARFace;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARHitResult;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Frame of an AR Engine session.
 *
 */
class ArFrameTracker extends SKFrame {
    static {
        SubTagLogger.create("ArFoundation");
    }

    /**
     * The AR Engine session.
     */
    private final AREngineSession session;

    /**
     * The current AR Engine frame.
     */
    private final ARFrame frame;

    /**
     * Creates a frame tracker.
     *
     * @param session   The AR Engine session.
     * @param frame     The AR Engine frame.
     */
    ArFrameTracker(AREngineSession session, ARFrame frame) {
        super(session);
        this.session = session;
        this.frame = frame;
    }

    /**
     * The camera is stored before the capability check, so even the branch that throws has already
     * replaced the camera in the result store.
     */
    void updateState() {
        // Update Camera Frame
        getResultStore().setCamera(CameraFrame.ArCameraHolder.converter.convert(frame.getCamera()));
        if (getSession().getConfig().getCapability() == SKSession.ARCapability.WORLD) {
            ArrayList<PlaneFrame> planes = new ArrayList<>();
            ARSession arSession = session.getArSession();
            for (ARPlane plane : arSession.getAllTrackables(ARPlane.class)) {
                // Only planes with a known facing, in active tracking and not merged into another
                // plane are kept. The list is rebuilt on each call, so a plane that stops tracking
                // drops out on the next update, and an empty list is stored when none qualify.
                if (plane.getType() != ARPlane.PlaneType.UNKNOWN_FACING
                        && plane.getTrackingState() == ARTrackable.TrackingState.TRACKING
                        && plane.getSubsumedBy() == null) {
                    planes.add(PlaneFrame.ArPlaneHolder.converter.convert(plane));
                }
            }
            getResultStore().setPlanes(planes);
        } else if (getSession().getConfig().getCapability() == SKSession.ARCapability.FACE) {
            ARSession arSession = session.getArSession();
            Collection<ARFace> faces = arSession.getAllTrackables(ARFace.class);
            // With no faces at all the method returns without touching the face list, so the faces
            // from the previous update stay in the result store.
            if (faces == null || faces.size() == 0) {
                return;
            }
            ArrayList<FaceFrame> faceFrames = new ArrayList<>();
            for (ARFace face : faces) {
                if (face.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                    continue;
                }
                faceFrames.add(FaceFrame.ArFaceHolder.converter.convert(face));
            }
            // When faces exist but none is tracking, null rather than an empty list is stored, so
            // readers of the face list must handle null.
            getResultStore().setFaces(faceFrames.size() == 0 ? null : faceFrames);
        } else {
            throw new OperationException(400016, "bad AR capability");
        }
    }

    /**
     * Hit test at the given screen point.
     *
     * @param x     The x coordinate.
     * @param y     The y coordinate.
     * @return      The hit results, empty for negative coordinates.
     */
    @Override
    public List<ArFrameSource> hitTest(float x, float y) {
        ArrayList<ArFrameSource> hits = new ArrayList<>();
        // Negative coordinates skip the engine call and return an empty list; for example (-1, 20)
        // gives no hits. Otherwise the results keep the engine's order.
        if (x >= 0 && y >= 0) {
            List<ARHitResult> sfResults = frame.hitTest(x, y);
            for (ARHitResult result : sfResults) {
                hits.add(new AREngineHitResult(result));
            }
        }
        return hits;
    }
}
