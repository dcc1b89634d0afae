package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXLight.
 */
public class IGFXLight extends IGFXNode {
  private transient long swigCPtr;

  protected IGFXLight(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXLight_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXLight obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXLight obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXNode(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
