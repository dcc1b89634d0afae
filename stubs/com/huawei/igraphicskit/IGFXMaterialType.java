package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXMaterialType.
 */
public enum IGFXMaterialType {
  GLTF(0),
  GLTF_MULTIPASS(1),
  PBR_METALLIC_ROUGHNESS(2);

  private final int swigValue;

  IGFXMaterialType(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXMaterialType swigToEnum(int swigValue) {
    for (IGFXMaterialType e : values()) {
      if (e.swigValue == swigValue) {
        return e;
      }
    }
    throw new IllegalArgumentException("No enum " + IGFXMaterialType.class + " with value " + swigValue);
  }
}
