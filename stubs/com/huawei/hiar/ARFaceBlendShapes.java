package com.huawei.hiar;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): the blend-shape weights of a tracked face. */
public class ARFaceBlendShapes {
    private final Map<String, Float> weights;

    ARFaceBlendShapes(Map<String, Float> weights) {
        this.weights = new HashMap<>(weights);
    }

    /** Weight (0..1) by blend-shape name. */
    public Map<String, Float> getBlendShapeDataMapKeyString() {
        return new HashMap<>(weights);
    }
}
