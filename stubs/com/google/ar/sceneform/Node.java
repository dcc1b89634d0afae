// Stand-in for Sceneform (com.google.ar.sceneform): a node of the scene with a position (relative to a parent
// node), a rotation (not inherited) and what it shows.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    private NodeParent parent;
    private Vector3 localPosition = Vector3.zero();
    private Quaternion worldRotation = new Quaternion();
    private Renderable renderable;

    public void setParent(NodeParent newParent) {
        if (parent != null) {
            parent.detach(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.attach(this);
        }
    }

    public NodeParent getParent() {
        return parent;
    }

    /**
     * Positions here add up along the parents without a parent's rotation or scale. Sceneform
     * composes each parent's full transform.
     */
    public Vector3 getWorldPosition() {
        return parent instanceof Node ? Vector3.add(((Node) parent).getWorldPosition(), localPosition) : localPosition;
    }

    public void setWorldPosition(Vector3 position) {
        localPosition = parent instanceof Node ? Vector3.subtract(position, ((Node) parent).getWorldPosition()) : position;
    }

    public Quaternion getWorldRotation() {
        return worldRotation;
    }

    public void setWorldRotation(Quaternion rotation) {
        worldRotation = rotation;
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }
}
