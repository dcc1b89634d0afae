package com.huawei.igraphicskit;

/** Part of the graphics-kit stand-in (see iGraphicsKitJNI): the kit's 4-component vector value type. */
public final class IGFXVector4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public IGFXVector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
