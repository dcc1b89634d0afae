package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXResourceType.
 */
public enum IGFXResourceType {
  TEXTURE(0),
  MATERIAL(1),
  ANIMATION(2);

  private final int swigValue;

  IGFXResourceType(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXResourceType swigToEnum(int swigValue) {
    for (IGFXResourceType e : values()) {
      if (e.swigValue == swigValue) {
        return e;
      }
    }
    throw new IllegalArgumentException("No enum " + IGFXResourceType.class + " with value " + swigValue);
  }
}
