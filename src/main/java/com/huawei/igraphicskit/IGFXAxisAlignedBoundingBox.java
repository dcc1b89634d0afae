/*
 * Wraps a native axis-aligned box given by minimum and maximum corners, and every accessor
 * forwards the held native address to iGraphicsKitJNI. The swigCMemOwn flag decides whether delete
 * frees the native box or only forgets its address.
 */
package com.huawei.igraphicskit;

public class IGFXAxisAlignedBoundingBox {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXAxisAlignedBoundingBox(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXAxisAlignedBoundingBox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Setting ownership false before handing the address on means a later delete on this wrapper
   * clears the pointer without freeing the native box.
   */
  protected static long getCPtrAndSetMemOwn(IGFXAxisAlignedBoundingBox obj, boolean ownership) {
    if (obj != null) {
      obj.swigCMemOwn = ownership;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    // A second delete finds swigCPtr already 0 and does nothing, so this wrapper frees the native
    // box at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAxisAlignedBoundingBox(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("unused")
  public IGFXVector3 getMaximum() {
    return iGraphicsKitJNI.IGFXAxisAlignedBoundingBox_maximum_get(swigCPtr);
  }

  @SuppressWarnings("unused")
  public IGFXVector3 getMinimum() {
    return iGraphicsKitJNI.IGFXAxisAlignedBoundingBox_minimum_get(swigCPtr);
  }

  @SuppressWarnings("unused")
  public void setMaximum(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXAxisAlignedBoundingBox_maximum_set(swigCPtr, value);
  }

  @SuppressWarnings("unused")
  public void setMinimum(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXAxisAlignedBoundingBox_minimum_set(swigCPtr, value);
  }

  public IGFXAxisAlignedBoundingBox() {
    // Allocates a new native box and takes ownership of it, so delete frees it.
    this(iGraphicsKitJNI.new_IGFXAxisAlignedBoundingBox(), true);
  }

}
