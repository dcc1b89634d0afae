/*
 * Holds one scene node, the face landmark it follows, and a position, rotation and scale offset
 * that FaceView.bindScene applies on top of the landmark pose each frame. The setters check their
 * input, store it in one Transform and return this so calls can be chained. The package-private
 * getters feed FaceView.
 */
package com.huawei.hms.scene.sdk.ux.ar;

import app.scene.transform.TransformUtils;
import app.scene.transform.Transform;

import com.huawei.hms.scene.common.base.ar.FaceLandmark;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.sdk.render.SceneNode;

import java.util.Map;

/**
 * Node that follows a face landmark, with a position, rotation and scale offset.
 */
public class ArFaceNode {

    private SceneNode node;

    private FaceLandmark landmark;

    private Transform transform;

    /**
     * Maps each driven scene node to its table of blend shape name to weight. FaceView fills it in
     * addFaceNode and overwrites the weights in place every frame.
     */
    private Map<SceneNode, Map<String, Float>> blendShapes;

    ArFaceNode(SceneNode node, FaceLandmark landmark) {
        this.transform = new Transform();
        this.node = node;
        this.landmark = landmark;
    }

    Map<SceneNode, Map<String, Float>> getBlendShapes() {
        return blendShapes;
    }

    void setBlendShapes(Map<SceneNode, Map<String, Float>> blendShapes) {
        this.blendShapes = blendShapes;
    }

    FaceLandmark getLandmark() {
        return landmark;
    }

    SceneNode getNode() {
        return node;
    }

    /**
     * Sets scale.
     *
     * @param scale the scale
     * @return this node
     */
    public ArFaceNode setScale(Vector3 scale) {
        // A null argument throws a ParamsException with code 500001, as in every setter here.
        Preconditions2.requireNotNullOrThrow(scale, new ParamsException(500001, "scale can not be null"));
        transform.setScale(scale);
        return this;
    }

    Transform getTransform() {
        // Returns a new Transform built from the stored one, so callers never receive the field
        // itself.
        return new Transform(transform);
    }

    /**
     * Sets position.
     *
     * @param position the position
     * @return this node
     */
    public ArFaceNode setPosition(Vector3 position) {
        Preconditions2.requireNotNullOrThrow(position, new ParamsException(500001, "position can not be null"));
        // The x component is negated before it is stored, so an offset of (1, 2, 3) is kept as
        // (-1, 2, 3).
        Vector3 vec = new Vector3(-position.x, position.y, position.z);
        transform.setPosition(vec);
        return this;
    }

    /**
     * Sets rotation.
     *
     * @param rotation the rotation
     * @return this node
     */
    public ArFaceNode setRotation(Quaternion rotation) {
        Preconditions2.requireNotNullOrThrow(rotation, new ParamsException(500001, "rotation can not be null"));
        // The quaternion is stored as Euler angles through TransformUtils. FaceView reads it back
        // with getRotation().
        transform.setRotation(TransformUtils.eulerFromQuaternion(rotation));
        return this;
    }
}
