/*
 * Gives Java code a handle on a native list of physics-constraint objects; the Java object holds
 * only a native address and an ownership flag. Every list operation passes that address to a
 * matching native method, so elements are stored and counted on the native side. The public
 * constructors create a new native list and own it. The protected constructor adopts an existing
 * address with the ownership the caller chooses.
 */
package com.huawei.igraphicskit;

public class PhysicsConstraintVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhysicsConstraintVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhysicsConstraintVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the ownership flag before returning the address, so the caller can take over freeing;
   * after passing false, delete here only zeroes the address.
   */
  protected static long getCPtrAndSetMemOwn(PhysicsConstraintVector obj, boolean setMemOwn) {
    if (obj != null) obj.swigCMemOwn = setMemOwn;
    return getCPtr(obj);
  }

  /**
   * Synchronized and flag-first so the native list is freed at most once; a repeated call finds a
   * zero address and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_PhysicsConstraintVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXPhysicsConstraint x) {
    iGraphicsKitJNI.PhysicsConstraintVector_add(swigCPtr, IGFXPhysicsConstraint.getCPtr(x));
  }

  public long capacity() {
    return iGraphicsKitJNI.PhysicsConstraintVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.PhysicsConstraintVector_clear(swigCPtr);
  }

  public IGFXPhysicsConstraint get(int i) {
    long cPtr = iGraphicsKitJNI.PhysicsConstraintVector_get(swigCPtr, i);
    // A zero result becomes null; any other address is wrapped with the ownership flag set to
    // false.
    return (cPtr == 0) ? null : new IGFXPhysicsConstraint(cPtr, false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.PhysicsConstraintVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.PhysicsConstraintVector_reserve(swigCPtr, n);
  }

  public void set(int i, IGFXPhysicsConstraint val) {
    iGraphicsKitJNI.PhysicsConstraintVector_set(swigCPtr, i, IGFXPhysicsConstraint.getCPtr(val));
  }

  public long size() {
    return iGraphicsKitJNI.PhysicsConstraintVector_size(swigCPtr);
  }

  public PhysicsConstraintVector() {
    this(iGraphicsKitJNI.new_PhysicsConstraintVector__SWIG_0(), true);
  }

  public PhysicsConstraintVector(long n) {
    this(iGraphicsKitJNI.new_PhysicsConstraintVector__SWIG_1(n), true);
  }

}
