/*
 * Maps the thirteen asset kinds to the integer codes passed to and from native code, and converts
 * codes back to constants. Each constant stores its code, and swigToEnum looks a code up.
 */
package com.huawei.igraphicskit;

public enum IGFXAssetType {
  INVALID(0),
  ANY(1),
  OBJECT(2),
  CAMERA(3),
  LIGHT(4),
  TEXT(5),
  PARTICLE_SYSTEM(6),
  BONE(7),
  DEBUG_DRAWER(8),
  LINE_RENDERER(9),
  RECT_RENDERER(10),
  CUBE_RENDERER(11),
  ROOT(12);

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXAssetType swigToEnum(int swigValue) {
    IGFXAssetType[] swigValues = IGFXAssetType.class.getEnumConstants();
    // Codes run 0 to 12 in declaration order, so a code doubles as an array index: swigToEnum(5)
    // returns swigValues[5], TEXT, without scanning. Any value outside 0..12 falls to the loop,
    // finds no match and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXAssetType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXAssetType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXAssetType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXAssetType(IGFXAssetType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
