package com.huawei.hms.mlsdk.common;

/**
 * Coordinates are fixed at construction. There is no equals override, so two points compare by
 * identity.
 */
public class Point2D {
    public final double x;
    public final double y;

    /**
     * Point2D
     *
     * @param x x
     * @param y y
     */
    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
