/*
 * Gives Java code a handle on a native list of ray-trace results, the element type being nested in
 * IGFXPhysicsWorld. Each operation forwards the stored native address to a native method, and an
 * owned list is freed once by delete.
 */
package com.huawei.igraphicskit;

public class RayTraceResultVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RayTraceResultVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RayTraceResultVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * After this is called with false, delete here still zeroes the address but leaves the native
   * list for its new owner to free.
   */
  protected static long getCPtrAndSetMemOwn(RayTraceResultVector obj, boolean setMemOwn) {
    if (obj != null) obj.swigCMemOwn = setMemOwn;
    return getCPtr(obj);
  }

  /**
   * Synchronized so concurrent calls cannot free the same native list twice; clearing the flag
   * first makes the free happen at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_RayTraceResultVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXPhysicsWorld.IGFXRayTraceResult x) {
    iGraphicsKitJNI.RayTraceResultVector_add(swigCPtr, IGFXPhysicsWorld.IGFXRayTraceResult.getCPtr(x));
  }

  public long capacity() {
    return iGraphicsKitJNI.RayTraceResultVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.RayTraceResultVector_clear(swigCPtr);
  }

  public IGFXPhysicsWorld.IGFXRayTraceResult get(int i) {
    // The result wraps the returned address with ownership false, with no check for a zero
    // address.
    return new IGFXPhysicsWorld.IGFXRayTraceResult(iGraphicsKitJNI.RayTraceResultVector_get(swigCPtr, i), false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.RayTraceResultVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.RayTraceResultVector_reserve(swigCPtr, n);
  }

  public void set(int i, IGFXPhysicsWorld.IGFXRayTraceResult val) {
    iGraphicsKitJNI.RayTraceResultVector_set(swigCPtr, i, IGFXPhysicsWorld.IGFXRayTraceResult.getCPtr(val));
  }

  public long size() {
    return iGraphicsKitJNI.RayTraceResultVector_size(swigCPtr);
  }

  public RayTraceResultVector() {
    this(iGraphicsKitJNI.new_RayTraceResultVector__SWIG_0(), true);
  }

  public RayTraceResultVector(long n) {
    this(iGraphicsKitJNI.new_RayTraceResultVector__SWIG_1(n), true);
  }

}
