/*
 * Java handle to a growable native list of floats, driven through iGraphicsKitJNI with the stored
 * address. Values cross the boundary as primitives, so no element wrappers or element ownership
 * are involved. Only the list itself is owned. delete frees it when swigCMemOwn is set and then
 * zeroes the address.
 */
package com.huawei.igraphicskit;

public class FloatVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FloatVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * With own false, delete on this wrapper later clears only the address.
   */
  protected static long getCPtrAndSetMemOwn(FloatVector obj, boolean own) {
    if (obj != null)
      obj.swigCMemOwn = own;

    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the flag first keeps a second delete from freeing again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_FloatVector(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public FloatVector() {
    this(iGraphicsKitJNI.new_FloatVector__SWIG_0(), true);
  }

  /**
   * n goes unchanged to the native constructor, and the result is owned.
   */
  public FloatVector(long n) {
    this(iGraphicsKitJNI.new_FloatVector__SWIG_1(n), true);
  }

  public long size() {
    return iGraphicsKitJNI.FloatVector_size(swigCPtr);
  }

  public long capacity() {
    return iGraphicsKitJNI.FloatVector_capacity(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.FloatVector_reserve(swigCPtr, n);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.FloatVector_isEmpty(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.FloatVector_clear(swigCPtr);
  }

  public void add(float x) {
    iGraphicsKitJNI.FloatVector_add(swigCPtr, x);
  }

  /**
   * Returns a primitive copy; later set calls do not change a value already read.
   */
  public float get(int i) {
    return iGraphicsKitJNI.FloatVector_get(swigCPtr, i);
  }

  public void set(int i, float val) {
    iGraphicsKitJNI.FloatVector_set(swigCPtr, i, val);
  }

}
