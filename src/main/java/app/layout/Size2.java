/*
 * Mutable integer width and height pair; the setters accept any int, including zero or negative
 * values.
 */
package app.layout;

/** 宽高 */
public class Size2 {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
