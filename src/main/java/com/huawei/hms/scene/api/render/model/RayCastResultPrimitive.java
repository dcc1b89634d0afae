/*
 * Carries one ray-cast hit (a position, a surface normal and a long node value) through a Parcel
 * as six floats followed by one long.
 */
package com.huawei.hms.scene.api.render.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.scene.math.Vector3;

public class RayCastResultPrimitive implements Parcelable {
    public static final Creator<RayCastResultPrimitive> CREATOR = new Creator<RayCastResultPrimitive>() {
        @Override
        // android.os.Parcelable.Creator
        public RayCastResultPrimitive createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the first three floats become position x,
            // y and z and the next three become the normal, matching writeToParcel. Swapping the
            // two Vector3 arguments would swap position and normal.
            return new RayCastResultPrimitive(new Vector3(source.readFloat(), source.readFloat(), source.readFloat()), new Vector3(source.readFloat(), source.readFloat(), source.readFloat()), source.readLong());
        }

        @Override
        // android.os.Parcelable.Creator
        public RayCastResultPrimitive[] newArray(int size) {
            return new RayCastResultPrimitive[size];
        }
    };
    private final Vector3 normal;
    private final long nodePointer;
    private final Vector3 position;

    /**
     * Builds new Vector3 instances from the given vectors instead of keeping the arguments; the
     * getters then return these held instances.
     */
    public RayCastResultPrimitive(Vector3 position, Vector3 normal, long nodePointer) {
        this.position = new Vector3(position);
        this.normal = new Vector3(normal);
        this.nodePointer = nodePointer;
    }

    @Override
    // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public long getNodePointer() {
        return this.nodePointer;
    }

    public Vector3 getNormal() {
        return this.normal;
    }

    public Vector3 getPosition() {
        return this.position;
    }

    @Override
    // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.position.x);
        dest.writeFloat(this.position.y);
        dest.writeFloat(this.position.z);
        dest.writeFloat(this.normal.x);
        dest.writeFloat(this.normal.y);
        dest.writeFloat(this.normal.z);
        // Written last so that the reader's final readLong picks it up. Any new field must keep
        // the write order and the read order aligned.
        dest.writeLong(this.nodePointer);
    }
}
