package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native EGLImage.
 */
public class EGLImage {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EGLImage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EGLImage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(EGLImage obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.free(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isValid() {
    return iGraphicsKitJNI.EGLImage_isValid(swigCPtr);
  }

  public void toTexture(int target, int textureId) {
    iGraphicsKitJNI.EGLImage_toTexture(swigCPtr, target, textureId);
  }
}
