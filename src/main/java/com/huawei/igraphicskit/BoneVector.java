/*
 * Java handle to a native list of IGFXBone elements; every operation goes through iGraphicsKitJNI
 * with the stored native address. swigCMemOwn records whether this wrapper frees the native list.
 * delete frees the list only when it is owned, then zeroes the address, so repeated delete calls
 * do nothing more.
 */
package com.huawei.igraphicskit;

public class BoneVector {
  /**
   * Native address, 0 after delete; getCPtr also reports 0 for a null wrapper.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BoneVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BoneVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * With own false, a later delete on this wrapper only clears the address and leaves the native
   * object for whoever took the pointer.
   */
  protected static long getCPtrAndSetMemOwn(BoneVector obj, boolean own) {
    if (obj != null)
      obj.swigCMemOwn = own;

    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free, so this wrapper can never free the same object twice.
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_BoneVector(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public BoneVector() {
    this(iGraphicsKitJNI.new_BoneVector__SWIG_0(), true);
  }

  public BoneVector(long n) {
    this(iGraphicsKitJNI.new_BoneVector__SWIG_1(n), true);
  }

  public long size() {
    return iGraphicsKitJNI.BoneVector_size(swigCPtr);
  }

  public long capacity() {
    return iGraphicsKitJNI.BoneVector_capacity(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.BoneVector_reserve(swigCPtr, n);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.BoneVector_isEmpty(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.BoneVector_clear(swigCPtr);
  }

  public void add(IGFXBone x) {
    // Passes the element's native address; a null x passes 0.
    iGraphicsKitJNI.BoneVector_add(swigCPtr, IGFXBone.getCPtr(x));
  }

  public IGFXBone get(int i) {
    long cPtr = iGraphicsKitJNI.BoneVector_get(swigCPtr, i);
    // A 0 address maps to null; otherwise the wrapper does not own the element, so deleting it
    // never frees memory held by the list.
    return (cPtr == 0) ? null : new IGFXBone(cPtr, false);
  }

  public void set(int i, IGFXBone val) {
    iGraphicsKitJNI.BoneVector_set(swigCPtr, i, IGFXBone.getCPtr(val));
  }

}
