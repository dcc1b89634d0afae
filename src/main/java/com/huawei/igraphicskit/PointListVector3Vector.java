/*
 * Gives Java code a handle on a native list of three-component vectors, forwarding each operation
 * with the stored native address. Unlike the other lists, elements cross the boundary as
 * IGFXVector3 objects rather than addresses.
 */
package com.huawei.igraphicskit;

public class PointListVector3Vector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PointListVector3Vector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PointListVector3Vector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(PointListVector3Vector obj, boolean setMemOwn) {
    if (obj != null) obj.swigCMemOwn = setMemOwn;
    return getCPtr(obj);
  }

  /**
   * Frees the native list only when this object owns it; the address is zeroed either way, so
   * repeated calls are harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_PointListVector3Vector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXVector3 x) {
    // The vector object itself goes to the native method, so any copying into the list happens
    // there.
    iGraphicsKitJNI.PointListVector3Vector_add(swigCPtr, x);
  }

  public long capacity() {
    return iGraphicsKitJNI.PointListVector3Vector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.PointListVector3Vector_clear(swigCPtr);
  }

  public IGFXVector3 get(int i) {
    // Whatever the native method returns is handed back as is; no wrapper is built in Java.
    return iGraphicsKitJNI.PointListVector3Vector_get(swigCPtr, i);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.PointListVector3Vector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.PointListVector3Vector_reserve(swigCPtr, n);
  }

  public void set(int i, IGFXVector3 val) {
    iGraphicsKitJNI.PointListVector3Vector_set(swigCPtr, i, val);
  }

  public long size() {
    return iGraphicsKitJNI.PointListVector3Vector_size(swigCPtr);
  }

  public PointListVector3Vector() {
    this(iGraphicsKitJNI.new_PointListVector3Vector__SWIG_0(), true);
  }

  public PointListVector3Vector(long n) {
    this(iGraphicsKitJNI.new_PointListVector3Vector__SWIG_1(n), true);
  }

}
