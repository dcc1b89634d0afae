package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXProjectionMode.
 */
public enum IGFXProjectionMode {
  PERSPECTIVE(0),
  ORTHOGRAPHIC(1);

  private final int swigValue;

  IGFXProjectionMode(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXProjectionMode swigToEnum(int swigValue) {
    for (IGFXProjectionMode e : values()) {
      if (e.swigValue == swigValue) {
        return e;
      }
    }
    throw new IllegalArgumentException("No enum " + IGFXProjectionMode.class + " with value " + swigValue);
  }
}
