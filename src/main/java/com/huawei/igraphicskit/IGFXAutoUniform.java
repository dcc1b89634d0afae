/*
 * Lists the three matrices that can be supplied automatically, each tied to an integer code for
 * native calls, with swigToEnum turning a code back into a constant.
 */
package com.huawei.igraphicskit;

public enum IGFXAutoUniform {
  WORLD_MATRIX(0),
  WORLDVIEW_MATRIX(1),
  WORLDVIEWPROJ_MATRIX(2);

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXAutoUniform swigToEnum(int swigValue) {
    IGFXAutoUniform[] swigValues = IGFXAutoUniform.class.getEnumConstants();
    // Codes equal declaration indices 0..2, so swigToEnum(1) returns WORLDVIEW_MATRIX straight
    // from the array. A code such as 3 or -1 fails the range test, matches nothing in the loop and
    // throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXAutoUniform swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXAutoUniform.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXAutoUniform(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXAutoUniform(IGFXAutoUniform swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
