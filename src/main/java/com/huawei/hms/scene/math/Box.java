/*
 * Holds the two corner vectors by reference, without copying them or checking that min lies below
 * max on each axis.
 */
package com.huawei.hms.scene.math;

/**
 * An axis-aligned box between two corners.
 */
public class Box {
    private final Vector3 min;

    private final Vector3 max;

    public Box(Vector3 min, Vector3 max) {
        this.min = min;
        this.max = max;
    }

    public Vector3 getMin() {
        return min;
    }

    public Vector3 getMax() {
        return max;
    }

    @Override
    public String toString() {
        return "[" + min + " .. " + max + "]";
    }
}
