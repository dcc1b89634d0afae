package com.huawei.hiar;

import java.nio.FloatBuffer;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): points x,y,z,confidence. */
public class ARPointCloud {
    private final float[] points;

    ARPointCloud(float[] points) {
        this.points = points;
    }

    public FloatBuffer getPoints() {
        return FloatBuffer.wrap(points);
    }

    public void release() {
    }
}
