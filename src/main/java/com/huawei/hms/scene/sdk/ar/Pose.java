package com.huawei.hms.scene.sdk.ar;

import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * Position and rotation reported by AR Engine.
 *
 */
public class Pose {
    /**
     * Position transformation reported by AR Engine.
     */
    private final Vector3 translation;

    /**
     * Rotation transformation reported by AR Engine.
     */
    private final Quaternion rotation;

    /**
     * Both references are stored as given. No copy or normalization is done, and null is not
     * rejected.
     */
    public Pose(Vector3 translation, Quaternion rotation) {
        this.translation = translation;
        this.rotation = rotation;
    }

    /**
     * The fields are final, but the returned vector and quaternion are the stored instances.
     */
    public Vector3 getTranslation() {
        return translation;
    }

    public Quaternion getRotation() {
        return rotation;
    }
}
