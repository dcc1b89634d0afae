package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style handle of the native IGFXTriangleSoup.
 */
public class IGFXTriangleSoup {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXTriangleSoup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXTriangleSoup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
