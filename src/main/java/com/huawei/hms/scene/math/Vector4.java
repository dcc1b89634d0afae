/*
 * Holds four public, mutable float components and writes them to a Parcel in the order x, y, z, w.
 * CREATOR reads them back in that same order, so writeToParcel and createFromParcel must change
 * together.
 */
package com.huawei.hms.scene.math;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A 4-D vector (colours as r, g, b, a; background transforms). Sent through a Parcel as four
 * floats.
 */
public class Vector4 implements Parcelable {
    public static final Vector4 ONE = new Vector4(1f, 1f, 1f, 1f);

    public static final Creator<Vector4> CREATOR = new Creator<Vector4>() {
        @Override
        public Vector4 createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the four reads fill x, y, z and w in the
            // order writeToParcel wrote them.
            return new Vector4(source.readFloat(), source.readFloat(), source.readFloat(), source.readFloat());
        }

        @Override
        public Vector4[] newArray(int size) {
            return new Vector4[size];
        }
    };

    public float x;

    public float y;

    public float z;

    public float w;

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(z);
        dest.writeFloat(w);
    }

    @Override
    public String toString() {
        // Example: new Vector4(1f, 0f, 0.5f, 1f) prints as "(1.0, 0.0, 0.5, 1.0)".
        return "(" + x + ", " + y + ", " + z + ", " + w + ")";
    }
}
