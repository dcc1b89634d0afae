package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXPolygonMode.
 */
public enum IGFXPolygonMode {
  SOLID(0),
  WIREFRAME(1),
  POINTS(2);

  private final int swigValue;

  IGFXPolygonMode(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXPolygonMode swigToEnum(int swigValue) {
    for (IGFXPolygonMode e : values()) {
      if (e.swigValue == swigValue) {
        return e;
      }
    }
    throw new IllegalArgumentException("No enum " + IGFXPolygonMode.class + " with value " + swigValue);
  }
}
