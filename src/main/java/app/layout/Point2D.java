/*
 * Mutable point with double x and y, both 0.0 until their setters are called.
 */
package app.layout;

/** 坐标 */
public class Point2D {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
