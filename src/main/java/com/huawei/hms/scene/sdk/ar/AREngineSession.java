/*
 * Drives an AR Engine session behind the SKSession interface. The constructor creates and
 * configures the session at once, choosing world or face tracking from the config's capability and
 * enabling auto focus. Any of these leaves arSession null: a failure there, a camera-unavailable
 * error on resume, or stop(). After that, the lifecycle and anchor methods do nothing or return
 * null. update() pulls the next ARFrame and wraps it in an ArFrameTracker whose state is refreshed
 * before it is returned.
 */
package com.huawei.hms.scene.sdk.ar;

import app.optional.Optional2;

import app.scene.transform.TransformUtils;

import android.content.Context;

import com.huawei.hiar.ARConfigBase;
import com.huawei.hiar.ARFaceTrackingConfig;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARWorldTrackingConfig;
import com.huawei.hiar.exceptions.ARCameraNotAvailableException;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

class AREngineSession extends SKSession {
    private static final SubTagLogger log = SubTagLogger.create("ARFoundation");
    /**
     * Null when creation, configuration or resume failed, or after stop(); most methods then do
     * nothing.
     */
    private ARSession arSession = null;

    AREngineSession(Context context, Config config) {
        super(context, config);
        log.logInfo("AREngineSession()");
        createSession();
    }

    private static void setAutoFocus(ARConfigBase config) {
        config.setFocusMode(ARConfigBase.FocusMode.AUTO_FOCUS);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public int getCameraWidth() {
        // Camera size is fixed at 640 by 480 whatever the session or surface state, and
        // onSurfaceChanged ignores its arguments.
        return 640;
    }

    @Override
    public int getCameraHeight() {
        return 480;
    }

    @Override
    public ArStateUpdater createAnchor(Pose pose) {
        // Returns null rather than throwing when there is no session; otherwise the pose's vector
        // and quaternion are flattened to float arrays for the ARPose.
        if (this.arSession == null) return null;
        return new AREngineAnchor(
                this.arSession.createAnchor(
                        new ARPose(TransformUtils.vector3ToFloats(pose.getTranslation()), TransformUtils.quaternionToFloats(pose.getRotation()))
                )
        );

    }

    @Override
    public void pause() {
        log.logInfo("AREngineSession#pause()");
        if (this.arSession != null) {
            arSession.pause();
        }
    }

    @Override
    public void resume() {
        log.logInfo("AREngineSession#resume()");
        if (this.arSession == null)
            return;
        try {
            this.arSession.resume();
        } catch (ARCameraNotAvailableException e) {
            log.logError("SKSession resume failed! You can try to restart the app!");
            // Dropping the session turns every later call on this object into a no-op or a null
            // result.
            this.arSession = null;
        }
    }

    @Override
    public void setCameraTextureName(int cameraTextureId) {
        if (this.arSession == null) return;
        arSession.setCameraTextureName(cameraTextureId);
    }

    @Override
    public void setDisplayGeometry(int displayRoation, int width, int height) {
        if (this.arSession == null) return;
        try {
            arSession.setDisplayGeometry(displayRoation, width, height);
        } catch (IllegalArgumentException e) {
            log.logError("setDisplayGeometry: displayRoation is out of range!");
        }
    }

    @Override
    public void stop() {
        log.logInfo("AREngineSession#stop()");
        if (this.arSession != null) {
            arSession.stop();
            // Nulling makes a second stop() a no-op.
            arSession = null;
        }
    }

    @Override
    public SKFrame update() {
        ARFrame arFrame = null;
        try {
            // When arSession is null this call throws inside the try, and the catch absorbs it, so
            // update returns null as for any other failed update.
            arFrame = arSession.update();
        } catch (Exception e) {
            log.logError("Frame update error");
        }

        if (arFrame == null) {
            return null;
        }
        ArFrameTracker tracker = new ArFrameTracker(this, arFrame);
        // State is refreshed before the tracker is handed out, so callers see the new frame's
        // data.
        tracker.updateState();
        return tracker;
    }

    ARSession getArSession() {
        return this.arSession;
    }

    private void createSession() {
        try {
            this.arSession = new ARSession(this.getContext());

            Optional2<ARConfigBase> configOptional;

            // Only WORLD and FACE are handled; any other capability throws OperationException,
            // which the catch below turns into a logged error and a null session rather than a
            // thrown exception.
            if (getConfig().getCapability().equals(ARCapability.WORLD)) {
                configOptional = Optional2.of(new ARWorldTrackingConfig(arSession));
            } else if (getConfig().getCapability().equals(ARCapability.FACE)) {
                configOptional = Optional2.of(new ARFaceTrackingConfig(arSession));
            } else {
                throw new OperationException(400016, "unsupported ar capability");
            }

            // Both branches fill configOptional, so ifPresent always runs and get() never finds it
            // empty.
            configOptional.ifPresent(AREngineSession::setAutoFocus);
            this.arSession.configure(configOptional.get());
        } catch (Exception e) {
            log.logError("Create AREngine: AREngine Unavailable! Error: " + e.getMessage());
            // Reset so that a session created before configure failed is not used by later calls.
            this.arSession = null;
        }
    }
}
