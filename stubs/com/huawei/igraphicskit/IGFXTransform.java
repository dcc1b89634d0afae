package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXTransform.
 */
public class IGFXTransform {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXTransform(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXTransform obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXTransform obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXTransform(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static IGFXTransform getIDENTITY() {
    return new IGFXTransform(iGraphicsKitJNI.IGFXTransform_IDENTITY_get(), true);
  }

  public IGFXVector3 getPosition() {
    return iGraphicsKitJNI.IGFXTransform_getPosition(swigCPtr);
  }
}
