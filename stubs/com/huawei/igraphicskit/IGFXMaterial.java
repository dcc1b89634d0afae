package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXMaterial.
 */
public class IGFXMaterial extends IGFXResource {
  private transient long swigCPtr;

  protected IGFXMaterial(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXMaterial_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXMaterial obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXMaterial obj, boolean own) {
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

  public IGFXMaterialType getMaterialType() {
    return IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXMaterial_getMaterialType(swigCPtr));
  }

  public void setDepthWriteEnabled(boolean enabled) {
    iGraphicsKitJNI.IGFXMaterial_setDepthWriteEnabled(swigCPtr, enabled);
  }
}
