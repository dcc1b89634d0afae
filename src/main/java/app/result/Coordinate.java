/*
 * Named point with double x and y, used as the element type of Group's point list; the name starts
 * null and every field is mutable.
 */
package app.result;

public class Coordinate {
    private String name;
    private double x;
    private double y;

    public String getName() {
        return this.name;
    }

    public double getY() {
        return this.y;
    }

    public double getX() {
        return this.x;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
