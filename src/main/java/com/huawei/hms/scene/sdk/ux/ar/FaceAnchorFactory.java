package com.huawei.hms.scene.sdk.ux.ar;

import com.huawei.hms.scene.sdk.ar.ArFrameSource;
import com.huawei.hms.scene.sdk.render.SceneNode;

/**
 * The type Face anchor factory.
 */
public class FaceAnchorFactory {
    private final ArFrameSource arSession;

    FaceAnchorFactory(ArFrameSource arSession) {
        this.arSession = arSession;
    }

    /**
     * Create anchor face anchor.
     *
     * @param node the node
     * @return the face anchor
     */
    public FaceAnchor createAnchor(SceneNode node) {
        // Each anchor uses the session state current at the time it is created.
        return new FaceAnchor(arSession.getState(), node);
    }
}
