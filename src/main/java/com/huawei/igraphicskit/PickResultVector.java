/*
 * Gives Java code a handle on a native list of pick results; each operation forwards the stored
 * native address to a matching native method. Lists made by the public constructors are owned and
 * freed by delete.
 */
package com.huawei.igraphicskit;

public class PickResultVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PickResultVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PickResultVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Setting the flag to false before handing the address on means delete here will zero the
   * address without freeing the native list.
   */
  protected static long getCPtrAndSetMemOwn(PickResultVector obj, boolean setMemOwn) {
    if (obj != null) obj.swigCMemOwn = setMemOwn;
    return getCPtr(obj);
  }

  /**
   * The ownership flag is cleared before the native free, and the address is zeroed afterwards, so
   * a second call has no effect.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_PickResultVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXPickResult x) {
    iGraphicsKitJNI.PickResultVector_add(swigCPtr, IGFXPickResult.getCPtr(x));
  }

  public long capacity() {
    return iGraphicsKitJNI.PickResultVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.PickResultVector_clear(swigCPtr);
  }

  public IGFXPickResult get(int i) {
    // The returned wrapper is built with the ownership flag false, whatever address the native
    // method returns.
    return new IGFXPickResult(iGraphicsKitJNI.PickResultVector_get(swigCPtr, i), false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.PickResultVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.PickResultVector_reserve(swigCPtr, n);
  }

  public void set(int i, IGFXPickResult val) {
    iGraphicsKitJNI.PickResultVector_set(swigCPtr, i, IGFXPickResult.getCPtr(val));
  }

  public long size() {
    return iGraphicsKitJNI.PickResultVector_size(swigCPtr);
  }

  public PickResultVector() {
    this(iGraphicsKitJNI.new_PickResultVector__SWIG_0(), true);
  }

  public PickResultVector(long n) {
    this(iGraphicsKitJNI.new_PickResultVector__SWIG_1(n), true);
  }

}
