/*
 * Mutable integer min and max pair, both starting at 0; nothing enforces min <= max.
 */
package app.model;

public class IntRange {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
