/*
 * Holds an immutable point with boxed float coordinates whose z is optional; the two-argument
 * constructor leaves z null. equals compares the toString texts, and hashCode hashes the same
 * three fields.
 */
package com.huawei.hms.mlsdk.common;

import java.util.Arrays;

public class Point3F {
    public final Float x;
    public final Float y;
    public final Float z;

    /**
     * constructor
     *
     * @param x x
     * @param y y
     */
    public Point3F(Float x, Float y) {
        this(x, y, null);
    }

    /**
     * constructor
     *
     * @param x x
     * @param y y
     * @param z z
     */
    public Point3F(Float x, Float y, Float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final Float getX() {
        return x;
    }

    public final Float getY() {
        return y;
    }

    public final Float getZ() {
        return z;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Point3F)) {
            return false;
        }
        Point3F o = (Point3F) other;
        // Points are equal when all three values print the same, with null printed as "null". For
        // example, Point3F(1f,2f) and Point3F(1f,2f,null) both give "x=1.0,y=2.0,z=null".
        return this.toString().equals(o.toString());
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{x, y, z});
    }

    @Override
    public final String toString() {
        return "x=" + x + ",y=" + y + ",z=" + z;
    }
}
