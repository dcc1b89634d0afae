/*
 * Wraps a native vector of strings that sits behind a long handle, and each method passes that
 * handle to a matching iGraphicsKitJNI call. swigCMemOwn records whether this Java object must
 * free the native vector. delete() frees it only when the flag is set, then zeroes the handle, so
 * any later call hands 0 to the native side.
 */
package com.huawei.igraphicskit;

public class StringVector {
  /**
   * True when delete() should free the native vector; the public constructors set it to true, and
   * getCPtrAndSetMemOwn can change it.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public StringVector() {
    this(iGraphicsKitJNI.new_StringVector__SWIG_0(), true);
  }

  public StringVector(long paramLong)
  {
    this(iGraphicsKitJNI.new_StringVector__SWIG_1(paramLong), true);
  }

  protected StringVector(long paramLong, boolean paramBoolean)
  {
    this.swigCMemOwn = paramBoolean;
    this.swigCPtr = paramLong;
  }

  /**
   * A null wrapper yields handle 0, so a native call receives a zero handle rather than causing a
   * Java exception here.
   */
  protected static long getCPtr(StringVector paramStringVector)
  {
    if (paramStringVector == null)
      return 0L;
    return paramStringVector.swigCPtr;
  }

  /**
   * Lets a caller hand over or take back ownership just before passing the handle on; for a null
   * wrapper it changes nothing and returns 0.
   */
  protected static long getCPtrAndSetMemOwn(StringVector paramStringVector, boolean paramBoolean)
  {
    if (paramStringVector != null)
      paramStringVector.swigCMemOwn = paramBoolean;
    return getCPtr(paramStringVector);
  }

  public void add(String paramString)
  {
    iGraphicsKitJNI.StringVector_add(this.swigCPtr, paramString);
  }

  public long capacity()
  {
    return iGraphicsKitJNI.StringVector_capacity(this.swigCPtr);
  }

  public void clear()
  {
    iGraphicsKitJNI.StringVector_clear(this.swigCPtr);
  }

  /**
   * Zeroing the handle under the lock makes any second call a no-op, so the native vector is freed
   * at most once.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        iGraphicsKitJNI.delete_StringVector(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public String get(int paramInt)
  {
    return iGraphicsKitJNI.StringVector_get(this.swigCPtr, paramInt);
  }

  public boolean isEmpty()
  {
    return iGraphicsKitJNI.StringVector_isEmpty(this.swigCPtr);
  }

  public void reserve(long paramLong)
  {
    iGraphicsKitJNI.StringVector_reserve(this.swigCPtr, paramLong);
  }

  public void set(int paramInt, String paramString)
  {
    iGraphicsKitJNI.StringVector_set(this.swigCPtr, paramInt, paramString);
  }

  public long size()
  {
    return iGraphicsKitJNI.StringVector_size(this.swigCPtr);
  }
}
