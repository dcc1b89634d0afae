/*
 * A mutable 2-D point whose ZERO constant is shared, so its fields must not be set; length is the
 * Euclidean length.
 */
package com.huawei.hms.scene.math;

/**
 * A 2-D vector (screen points, gesture moves).
 */
public class Vector2 {
    public static final Vector2 ZERO = new Vector2(0f, 0f);

    public float x;

    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
