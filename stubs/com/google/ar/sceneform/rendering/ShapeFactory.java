// Stand-in for Sceneform (com.google.ar.sceneform.rendering): simple shapes.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public final class ShapeFactory {
    private ShapeFactory() {
    }

    /**
     * Sceneform meshes a sphere; this keeps only the radius.
     */
    public static ModelRenderable makeSphere(float radius, Vector3 center, Material material) {
        return new ModelRenderable(true, new Vector3(radius, radius, radius), center, material);
    }

    public static ModelRenderable makeCube(Vector3 size, Vector3 center, Material material) {
        return new ModelRenderable(false, size, center, material);
    }
}
