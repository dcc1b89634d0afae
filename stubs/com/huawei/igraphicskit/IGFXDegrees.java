package com.huawei.igraphicskit;

/** Part of the graphics-kit stand-in (see iGraphicsKitJNI): an angle in degrees. */
public final class IGFXDegrees {
    private final float value;

    public IGFXDegrees(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
