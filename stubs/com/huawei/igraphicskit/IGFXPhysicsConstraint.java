package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style handle of the native IGFXPhysicsConstraint.
 */
public class IGFXPhysicsConstraint {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXPhysicsConstraint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsConstraint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
