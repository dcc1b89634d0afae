/*
 * Holds a mutable pair of a name and a float weight that can travel through a Parcel, with the
 * name written and read first and the weight second.
 */
package com.huawei.hms.scene.api.render.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PosePair implements Parcelable {
    public static final Creator<PosePair> CREATOR = new Creator<PosePair>() {
        @Override
        // android.os.Parcelable.Creator
        public PosePair createFromParcel(Parcel source) {
            // Reads in the order writeToParcel writes; Java evaluates arguments left to right, so
            // the string is consumed before the float.
            return new PosePair(source.readString(), source.readFloat());
        }

        @Override
        // android.os.Parcelable.Creator
        public PosePair[] newArray(int size) {
            return new PosePair[size];
        }
    };
    private String name;
    private float weight;

    public PosePair(String name, float weight) {
        this.name = name;
        this.weight = weight;
    }

    @Override
    // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // A null name is written as a null string, and createFromParcel reads it back as null.
        dest.writeString(this.name);
        dest.writeFloat(this.weight);
    }
}
