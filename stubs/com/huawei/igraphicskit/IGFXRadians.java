package com.huawei.igraphicskit;

/** Part of the graphics-kit stand-in (see iGraphicsKitJNI): an angle in radians. */
public final class IGFXRadians {
    private final float value;

    public IGFXRadians(float value) {
        this.value = value;
    }

    public IGFXRadians(IGFXDegrees degrees) {
        this.value = (float) Math.toRadians(degrees.getValue());
    }

    public float getValue() {
        return value;
    }
}
