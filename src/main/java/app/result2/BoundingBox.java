/*
 * Holds the top, bottom, left and right edges of a box as ints, readable only through getters;
 * nothing in this class assigns them.
 */
package app.result2;

import com.huawei.hms.ml.common.utils.KeepOriginal;

public class BoundingBox {
    @KeepOriginal
    private int top;
    @KeepOriginal
    private int bottom;
    @KeepOriginal
    private int left;
    @KeepOriginal
    private int right;

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
