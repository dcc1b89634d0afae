package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXAntiAliasingSamples
 * (multisample count of a surface renderer; the constant names are the stand-in's own).
 */
public enum IGFXAntiAliasingSamples {
  NONE(0),
  X2(2),
  X4(4);

  private final int swigValue;

  IGFXAntiAliasingSamples(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXAntiAliasingSamples swigToEnum(int swigValue) {
    for (IGFXAntiAliasingSamples e : values()) {
      if (e.swigValue == swigValue) {
        return e;
      }
    }
    throw new IllegalArgumentException("No enum " + IGFXAntiAliasingSamples.class + " with value " + swigValue);
  }
}
