package com.huawei.hiar;

import java.nio.FloatBuffer;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): the mesh of a tracked face. */
public class ARFaceGeometry {
    private final float[] vertices;

    ARFaceGeometry(float[] vertices) {
        this.vertices = vertices.clone();
    }

    /** Vertices as x, y, z triples in the face's frame (a buffer over a copy, with an array). */
    public FloatBuffer getVertices() {
        return FloatBuffer.wrap(vertices.clone());
    }
}
