/*
 * Java handle to a native float container with a length set natively. It offers size, isEmpty,
 * fill, get and set, but no way to grow or shrink. delete frees the native object only when
 * swigCMemOwn is true, and it always zeroes the stored address, so calling it twice is harmless.
 */
package com.huawei.igraphicskit;

public class FloatArray6 {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FloatArray6(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatArray6 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Passing own false means this wrapper's delete will only drop the address.
   */
  protected static long getCPtrAndSetMemOwn(FloatArray6 obj, boolean own) {
    if (obj != null)
      obj.swigCMemOwn = own;

    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Cleared ahead of the native free so that the free happens at most once.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_FloatArray6(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public FloatArray6() {
    this(iGraphicsKitJNI.new_FloatArray6__SWIG_0(), true);
  }

  public long size() {
    return iGraphicsKitJNI.FloatArray6_size(swigCPtr);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.FloatArray6_isEmpty(swigCPtr);
  }

  public void fill(float t) {
    iGraphicsKitJNI.FloatArray6_fill(swigCPtr, t);
  }

  /**
   * Index passed unchecked to the native get; the result is a primitive float, independent of the
   * container.
   */
  public float get(int i) {
    return iGraphicsKitJNI.FloatArray6_get(swigCPtr, i);
  }

  public void set(int i, float t) {
    iGraphicsKitJNI.FloatArray6_set(swigCPtr, i, t);
  }

  /**
   * New native object built from other's address and owned by this wrapper; null other gives 0.
   */
  public FloatArray6(FloatArray6 other) {
    this(iGraphicsKitJNI.new_FloatArray6__SWIG_1(FloatArray6.getCPtr(other)), true);
  }

}
