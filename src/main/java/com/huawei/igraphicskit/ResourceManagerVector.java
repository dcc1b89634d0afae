/*
 * Gives Java code a handle on a native list of resource managers; each operation forwards the
 * stored native address to a native method. The public constructors own the new list, and delete
 * frees it once.
 */
package com.huawei.igraphicskit;

public class ResourceManagerVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ResourceManagerVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResourceManagerVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * A caller passing false takes responsibility for the native list; delete here will then only
   * zero the address.
   */
  protected static long getCPtrAndSetMemOwn(ResourceManagerVector obj, boolean setMemOwn) {
    if (obj != null) obj.swigCMemOwn = setMemOwn;
    return getCPtr(obj);
  }

  /**
   * The flag is cleared before the native free and the address zeroed after, so a second call does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_ResourceManagerVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXResourceManager x) {
    iGraphicsKitJNI.ResourceManagerVector_add(swigCPtr, IGFXResourceManager.getCPtr(x));
  }

  public long capacity() {
    return iGraphicsKitJNI.ResourceManagerVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.ResourceManagerVector_clear(swigCPtr);
  }

  public IGFXResourceManager get(int i) {
    long cPtr = iGraphicsKitJNI.ResourceManagerVector_get(swigCPtr, i);
    // A zero address comes back as null; otherwise the wrapper is built with the ownership flag
    // false.
    return (cPtr == 0) ? null : new IGFXResourceManager(cPtr, false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.ResourceManagerVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.ResourceManagerVector_reserve(swigCPtr, n);
  }

  public void set(int i, IGFXResourceManager val) {
    iGraphicsKitJNI.ResourceManagerVector_set(swigCPtr, i, IGFXResourceManager.getCPtr(val));
  }

  public long size() {
    return iGraphicsKitJNI.ResourceManagerVector_size(swigCPtr);
  }

  public ResourceManagerVector() {
    this(iGraphicsKitJNI.new_ResourceManagerVector__SWIG_0(), true);
  }

  public ResourceManagerVector(long n) {
    this(iGraphicsKitJNI.new_ResourceManagerVector__SWIG_1(n), true);
  }

}
