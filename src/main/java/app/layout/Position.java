/*
 * Integer counterpart of Point2D: a mutable x/y pair that stays 0 until set.
 */
package app.layout;

/** 位置 */
public class Position {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
