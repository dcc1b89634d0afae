/*
 * Java handle to a native float container. It offers size, fill, get and set, but no add, clear or
 * reserve, so its length comes from the native side. Ownership follows swigCMemOwn: delete frees
 * the native object only when it is owned, then sets the address to 0.
 */
package com.huawei.igraphicskit;

public class FloatArray16 {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FloatArray16(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatArray16 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * With own false, a later delete here clears the pointer without freeing it.
   */
  protected static long getCPtrAndSetMemOwn(FloatArray16 obj, boolean own) {
    if (obj != null)
      obj.swigCMemOwn = own;

    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Flag reset before the free, so repeated delete calls free nothing further.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_FloatArray16(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public FloatArray16() {
    this(iGraphicsKitJNI.new_FloatArray16__SWIG_0(), true);
  }

  public long size() {
    return iGraphicsKitJNI.FloatArray16_size(swigCPtr);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.FloatArray16_isEmpty(swigCPtr);
  }

  public void fill(float t) {
    iGraphicsKitJNI.FloatArray16_fill(swigCPtr, t);
  }

  /**
   * The int index goes straight to the native call, with no check on the Java side.
   */
  public float get(int i) {
    return iGraphicsKitJNI.FloatArray16_get(swigCPtr, i);
  }

  public void set(int i, float t) {
    iGraphicsKitJNI.FloatArray16_set(swigCPtr, i, t);
  }

  /**
   * Builds a new native object from other's address and owns it; a null other passes 0.
   */
  public FloatArray16(FloatArray16 other) {
    this(iGraphicsKitJNI.new_FloatArray16__SWIG_1(FloatArray16.getCPtr(other)), true);
  }

}
