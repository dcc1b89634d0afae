package com.lib.hwar.layerrender;

import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXVector3;

/**
 * Colours and the base direction of the reticle's models.
 */
public final class ArColors {
    private ArColors() {
    }

    public static final class Palette {
        /** White sphere in the reticle's centre. */
        public static IGFXColor sphereColor = new IGFXColor(1.0f, 1.0f, 1.0f, 1.0f);

        /** Ring around it. */
        public static IGFXColor markerColor = new IGFXColor(1.0f, 1.0f, 1.0f, 0.9f);

        /** The models' up axis, turned onto the plane normal. */
        public static IGFXVector3 baseDirection = new IGFXVector3(0.0f, 1.0f, 0.0f);

        private Palette() {
        }
    }
}
