package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style handle of the native IGFXPickResult.
 */
public class IGFXPickResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXPickResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPickResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
