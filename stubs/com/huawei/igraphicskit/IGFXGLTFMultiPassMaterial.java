package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXGLTFMultiPassMaterial.
 */
public class IGFXGLTFMultiPassMaterial extends IGFXMaterial {
  private transient long swigCPtr;

  protected IGFXGLTFMultiPassMaterial(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXMaterial_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXGLTFMultiPassMaterial obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXGLTFMultiPassMaterial obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXMaterial(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
