/*
 * Adapts an AR Engine hit-test result to ArFrameSource, exposing its distance, hit pose and plane.
 * isFrameValid accepts a hit only when it lies on a plane, inside that plane's polygon, and on the
 * side where the camera sits. getState turns the hit into a new AREngineAnchor, and getConfig
 * converts the hit plane through the PlaneFrame converter.
 */
package com.huawei.hms.scene.sdk.ar;

import app.scene.transform.TransformUtils;

import com.huawei.hiar.ARHitResult;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARTrackable;

class AREngineHitResult extends ArFrameSource {
    private final ARHitResult hitResult;

    AREngineHitResult(ARHitResult hitResult) {
        this.hitResult = hitResult;
    }

    @Override
    public float getMinDistance() {
        return this.hitResult.getDistance();
    }

    @Override
    public ArStateUpdater getState() {
        // Each call asks the hit result to create a fresh anchor, so repeated calls yield separate
        // anchors.
        return new AREngineAnchor(this.hitResult.createAnchor());
    }

    @Override
    public boolean isFrameValid(CameraFrame cameraSnapShot) {
        ARTrackable trackable = this.hitResult.getTrackable();
        // Non-plane trackables, and plane hits outside the plane's polygon, fall through to false.
        if (trackable instanceof ARPlane && ((ARPlane) trackable).isPoseInPolygon(this.hitResult.getHitPose())) {
            // Only count hits whose plane faces the camera
            ARPose planeToWorld = this.hitResult.getHitPose();
            Pose worldToCamera = cameraSnapShot.getPose();
            float[] normal = new float[3];
            // Axis index 1 is the pose's local Y axis, written into normal and used here as the
            // plane normal.
            planeToWorld.getTransformedAxis(1, 1.0f, normal, 0);

            // Get the vector from the pose to the camera
            float cameraToPlaneX = worldToCamera.getTranslation().x - planeToWorld.tx();
            float cameraToPlaneY = worldToCamera.getTranslation().y - planeToWorld.ty();
            float cameraToPlaneZ = worldToCamera.getTranslation().z - planeToWorld.tz();

            // Compute the dot product of the vector with the normal
            float dotNormalCamera = cameraToPlaneX * normal[0] + cameraToPlaneY * normal[1] + cameraToPlaneZ * normal[2];
            // A positive dot product means the camera is on the normal's side. For example, normal
            // (0,1,0), hit at y=0 and camera at y=1.5 gives 1.5, so the result is true; a camera
            // below the plane gives a negative value, and a camera exactly in the plane gives
            // zero, both false.
            return dotNormalCamera > 0.0f;
        }
        return false;
    }

    @Override
    public Pose getPose() {
        final float[] pos = new float[3];
        final float[] rotation = new float[4];
        ARPose pose = this.hitResult.getHitPose();
        pose.getTranslation(pos, 0);
        pose.getRotationQuaternion(rotation, 0);

        return new Pose(TransformUtils.floatsToVector3(pos), TransformUtils.floatsToQuaternion(rotation));
    }

    @Override
    public SceneBase getConfig() {
        final ARTrackable trackable = this.hitResult.getTrackable();
        if (trackable instanceof ARPlane) {
            return PlaneFrame.ArPlaneHolder.converter.convert((ARPlane) trackable);
        }
        // Hits on non-plane trackables have no config, so callers must handle null.
        return null;
    }
}
