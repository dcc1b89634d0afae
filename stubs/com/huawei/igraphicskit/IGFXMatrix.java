package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXMatrix.
 */
public class IGFXMatrix {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXMatrix(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXMatrix obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXMatrix obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXMatrix(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXMatrix() {
    this(iGraphicsKitJNI.new_IGFXMatrix(), true);
  }

  public void setM(FloatArray16 m) {
    iGraphicsKitJNI.IGFXMatrix_m_set(swigCPtr, FloatArray16.getCPtr(m));
  }

  /**
   * Returns an owned copy here, so writes miss the matrix; a SWIG member getter wraps the member.
   */
  public FloatArray16 getM() {
    return new FloatArray16(iGraphicsKitJNI.IGFXMatrix_m_get(swigCPtr), true);
  }
}
