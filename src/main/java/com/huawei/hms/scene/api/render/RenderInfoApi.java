/*
 * Carries two engine flags across a Parcel as a pair of ints; CREATOR rebuilds an instance from
 * them, and the fields never change after construction.
 */
package com.huawei.hms.scene.api.render;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The feature flags the kit is created with (SceneKit.FeatureFlags): whether the engine asked for
 * an update and whether it is ready.
 */
public class RenderInfoApi implements Parcelable {
    public static final Creator<RenderInfoApi> CREATOR = new Creator<RenderInfoApi>() {
        @Override
        public RenderInfoApi createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first int read becomes updateNeeded,
            // matching the order writeToParcel writes; any nonzero value reads as true.
            return new RenderInfoApi(source.readInt() != 0, source.readInt() != 0);
        }

        @Override
        public RenderInfoApi[] newArray(int size) {
            return new RenderInfoApi[size];
        }
    };

    private final boolean updateNeeded;

    private final boolean ready;

    public RenderInfoApi(boolean updateNeeded, boolean ready) {
        this.updateNeeded = updateNeeded;
        this.ready = ready;
    }

    public boolean isUpdateNeeded() {
        return updateNeeded;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag goes out as 1 or 0, and this order must stay in step with createFromParcel.
        dest.writeInt(updateNeeded ? 1 : 0);
        dest.writeInt(ready ? 1 : 0);
    }
}
