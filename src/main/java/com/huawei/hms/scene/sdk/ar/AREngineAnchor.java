/*
 * Wraps an AR Engine anchor as an ArStateUpdater. getPose copies the anchor's current translation
 * (three floats) and rotation quaternion (four floats) into a Pose, and update detaches the anchor
 * from its session when one is held.
 */
package com.huawei.hms.scene.sdk.ar;

import app.scene.transform.TransformUtils;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARPose;

class AREngineAnchor extends ArStateUpdater {
    private final ARAnchor anchor;

    AREngineAnchor(ARAnchor anchor) {
        this.anchor = anchor;
    }

    @Override
    public Pose getPose() {
        ARPose pose = this.anchor.getPose();
        final float[] pos = new float[3];
        final float[] rotation = new float[4];
        pose.getTranslation(pos, 0);
        pose.getRotationQuaternion(rotation, 0);

        return new Pose(TransformUtils.floatsToVector3(pos), TransformUtils.floatsToQuaternion(rotation));
    }

    @Override
    public void update() {
        if (this.anchor != null) {
            this.anchor.detach();
        }
    }
}
