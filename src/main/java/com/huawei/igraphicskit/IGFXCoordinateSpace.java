/*
 * Names the two spaces, WORLD with code 0 and LOCAL with code 1, that are exchanged with native
 * code as integers.
 */
package com.huawei.igraphicskit;

public enum IGFXCoordinateSpace {
  WORLD(0),
  LOCAL(1);

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXCoordinateSpace swigToEnum(int swigValue) {
    IGFXCoordinateSpace[] swigValues = IGFXCoordinateSpace.class.getEnumConstants();
    // Codes 0 and 1 match their array indices, so valid input returns directly. Any other value,
    // such as swigToEnum(2), finds no match in the loop and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXCoordinateSpace swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXCoordinateSpace.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXCoordinateSpace(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXCoordinateSpace(IGFXCoordinateSpace swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
