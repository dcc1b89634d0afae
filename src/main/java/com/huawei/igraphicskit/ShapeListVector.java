/*
 * Gives Java code a handle on a native list of physics shapes; each operation passes the stored
 * native address to a matching native method. The public constructors create and own the list, and
 * delete frees it once and zeroes the address.
 */
package com.huawei.igraphicskit;

public class ShapeListVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ShapeListVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ShapeListVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Passing false hands freeing to the caller; delete here will then only zero the address.
   */
  protected static long getCPtrAndSetMemOwn(ShapeListVector obj, boolean setMemOwn) {
    if (obj != null) obj.swigCMemOwn = setMemOwn;
    return getCPtr(obj);
  }

  /**
   * Synchronized with the flag cleared before the native free, so the native list is freed at most
   * once even under concurrent calls.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_ShapeListVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXPhysicsShape x) {
    iGraphicsKitJNI.ShapeListVector_add(swigCPtr, IGFXPhysicsShape.getCPtr(x));
  }

  public long capacity() {
    return iGraphicsKitJNI.ShapeListVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.ShapeListVector_clear(swigCPtr);
  }

  public IGFXPhysicsShape get(int i) {
    long cPtr = iGraphicsKitJNI.ShapeListVector_get(swigCPtr, i);
    // A zero address becomes null; otherwise the shape wrapper is built with the ownership flag
    // false.
    return (cPtr == 0) ? null : new IGFXPhysicsShape(cPtr, false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.ShapeListVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.ShapeListVector_reserve(swigCPtr, n);
  }

  public void set(int i, IGFXPhysicsShape val) {
    iGraphicsKitJNI.ShapeListVector_set(swigCPtr, i, IGFXPhysicsShape.getCPtr(val));
  }

  public long size() {
    return iGraphicsKitJNI.ShapeListVector_size(swigCPtr);
  }

  public ShapeListVector() {
    this(iGraphicsKitJNI.new_ShapeListVector__SWIG_0(), true);
  }

  public ShapeListVector(long n) {
    this(iGraphicsKitJNI.new_ShapeListVector__SWIG_1(n), true);
  }

}
