// Stand-in for Sceneform (com.google.ar.sceneform): a node placed at an ARCore anchor.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;
import com.google.ar.sceneform.math.Vector3;

public class AnchorNode extends Node {
    private Anchor anchor;

    public AnchorNode(Anchor anchor) {
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    @Override
    public Vector3 getWorldPosition() {
        // Reads the anchor each call, even detached; Sceneform updates only while tracking.
        if (anchor == null) {
            return super.getWorldPosition();
        }
        float[] t = anchor.getPose().getTranslation();
        return new Vector3(t[0], t[1], t[2]);
    }
}
