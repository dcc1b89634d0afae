/*
 * Wraps a native bone as an IGFXNode. The constructor upcasts the address for the base while this
 * class keeps the bone address for its own calls, and delete releases the bone before the base
 * runs its own delete.
 */
package com.huawei.igraphicskit;

public class IGFXBone extends IGFXNode {
  private transient long swigCPtr;

  protected IGFXBone(long cPtr, boolean cMemoryOwn) {
    // Base-class calls use the upcast address, while bone-specific calls use swigCPtr.
    super(iGraphicsKitJNI.IGFXBone_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXBone obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXBone obj, boolean ownership) {
    if (obj != null) {
      obj.swigCMemOwn = ownership;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing swigCMemOwn here leaves the inherited flag false when super.delete() runs
      // afterwards.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXBone(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXBone_getAssetType(swigCPtr));
  }

  @SuppressWarnings("unused")
  public IGFXObject getObject() {
    // The returned object is wrapped without ownership, so its delete never frees it. By contrast,
    // getWorldTransform's result is owned and freed by its own delete.
    return new IGFXObject(iGraphicsKitJNI.IGFXBone_getObject(swigCPtr), false);
  }

  public IGFXTransform getWorldTransform() {
    return new IGFXTransform(iGraphicsKitJNI.IGFXBone_getWorldTransform(swigCPtr), true);
  }

  public void setWorldTransform(IGFXTransform pose) {
    iGraphicsKitJNI.IGFXBone_setWorldTransform(swigCPtr, IGFXTransform.getCPtr(pose));
  }

}
