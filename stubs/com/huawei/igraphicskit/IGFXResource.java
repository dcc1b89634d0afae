package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXResource.
 */
public class IGFXResource {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXResource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXResource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXResource obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXResource(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXResourceType getResourceType() {
    return IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXResource_getResourceType(swigCPtr));
  }
}
