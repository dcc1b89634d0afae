/*
 * Wraps a native vector of IGFXTransform values behind a long handle, using the same ownership
 * flag and delete() pattern as the string vector. Each method passes the handle to
 * iGraphicsKitJNI, and elements go in by their own handles, taken from IGFXTransform.getCPtr.
 * Elements read back with get are new wrappers built with ownership false, so the vector stays the
 * only owner that delete() releases.
 */
package com.huawei.igraphicskit;

public class TransformVector {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public TransformVector() {
    this(iGraphicsKitJNI.new_TransformVector__SWIG_0(), true);
  }

  public TransformVector(long paramLong)
  {
    this(iGraphicsKitJNI.new_TransformVector__SWIG_1(paramLong), true);
  }

  protected TransformVector(long paramLong, boolean paramBoolean)
  {
    this.swigCMemOwn = paramBoolean;
    this.swigCPtr = paramLong;
  }

  protected static long getCPtr(TransformVector paramTransformVector)
  {
    if (paramTransformVector == null)
      return 0L;
    return paramTransformVector.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(TransformVector paramTransformVector, boolean paramBoolean)
  {
    if (paramTransformVector != null)
      paramTransformVector.swigCMemOwn = paramBoolean;
    return getCPtr(paramTransformVector);
  }

  public void add(IGFXTransform paramIGFXTransform)
  {
    // Only the element's handle crosses over; the wrapper's own ownership flag is left unchanged,
    // and a null transform is sent as 0.
    iGraphicsKitJNI.TransformVector_add(this.swigCPtr, IGFXTransform.getCPtr(paramIGFXTransform));
  }

  public long capacity()
  {
    return iGraphicsKitJNI.TransformVector_capacity(this.swigCPtr);
  }

  public void clear()
  {
    iGraphicsKitJNI.TransformVector_clear(this.swigCPtr);
  }

  /**
   * Frees the native vector only when it is owned, then zeroes the handle, so repeated calls do
   * nothing; wrappers returned by get are not touched.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        iGraphicsKitJNI.delete_TransformVector(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public IGFXTransform get(int paramInt)
  {
    // Each call builds a fresh wrapper with ownership false, the same meaning the protected
    // constructor gives false in these vector classes.
    return new IGFXTransform(iGraphicsKitJNI.TransformVector_get(this.swigCPtr, paramInt), false);
  }

  public boolean isEmpty()
  {
    return iGraphicsKitJNI.TransformVector_isEmpty(this.swigCPtr);
  }

  public void reserve(long paramLong)
  {
    iGraphicsKitJNI.TransformVector_reserve(this.swigCPtr, paramLong);
  }

  public void set(int paramInt, IGFXTransform paramIGFXTransform)
  {
    // Like add, this passes only the handle, so the Java object given here keeps its own ownership
    // flag.
    iGraphicsKitJNI.TransformVector_set(this.swigCPtr, paramInt, IGFXTransform.getCPtr(paramIGFXTransform));
  }

  public long size()
  {
    return iGraphicsKitJNI.TransformVector_size(this.swigCPtr);
  }
}
