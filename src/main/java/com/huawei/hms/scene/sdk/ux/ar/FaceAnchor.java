package com.huawei.hms.scene.sdk.ux.ar;

import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.sdk.ar.ArStateUpdater;
import com.huawei.hms.scene.sdk.ar.Pose;
import com.huawei.hms.scene.sdk.render.SceneNode;
import com.huawei.hms.scene.sdk.render.SceneTransform;

/**
 * FaceAnchor attaches a scene node to a tracked face.
 */
public final class FaceAnchor {
    /**
     * The tracked face.
     */
    private ArStateUpdater face;

    /**
     * Anchor node.
     */
    private final SceneNode node;

    /**
     * The scale.
     */
    private float scale;

    /**
     * Constructor.
     *
     * @param face the face
     * @param node the node
     */
    FaceAnchor(ArStateUpdater face, SceneNode node) {
        // The node must already have a SceneTransform component, since both the position sync and
        // the rotation read it.
        this.face = face;
        this.node = node;
        // The scale stays 0 until setScale is called.
        this.scale = 0;

        syncNodePosition();

        // Rotation is set once here; later syncs update only the position.
        node.getComponent(SceneTransform.getCreator()).setWorldRotation(face.getPose().getRotation());
    }

    /**
     * Gets face.
     *
     * @return the face
     */
    ArStateUpdater getFace() {
        return face;
    }

    /**
     * Sets scale.
     *
     * @param scale the scale
     */
    void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Sets face.
     *
     * @param face the face
     */
    void setFace(ArStateUpdater face) {
        // Updates the outgoing face before it is replaced.
        this.face.update();
        this.face = face;
    }

    /**
     * Gets scale.
     *
     * @return the scale
     */
    float getScale() {
        return this.scale;
    }

    /**
     * Gets anchor node.
     *
     * @return the anchor node
     */
    public SceneNode getNode() {
        return node;
    }

    /**
     * Sync node position.
     */
    void syncNodePosition() {
        Pose facePose = face.getPose();
        node.getComponent(SceneTransform.getCreator()).setWorldPosition(
            new Vector3(facePose.getTranslation().x, facePose.getTranslation().y, facePose.getTranslation().z));
    }
}
