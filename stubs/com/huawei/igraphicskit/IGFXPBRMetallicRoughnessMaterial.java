package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXPBRMetallicRoughnessMaterial.
 */
public class IGFXPBRMetallicRoughnessMaterial extends IGFXMaterial {
  private transient long swigCPtr;

  protected IGFXPBRMetallicRoughnessMaterial(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPBRMetallicRoughnessMaterial obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPBRMetallicRoughnessMaterial obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPBRMetallicRoughnessMaterial(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPBRMetallicRoughnessMaterial(IGFXAssetBundle bundle, String materialName) {
    this(iGraphicsKitJNI.new_IGFXPBRMetallicRoughnessMaterial(IGFXAssetBundle.getCPtr(bundle), materialName), true);
  }

  public void setBaseColorFactor(IGFXColor color) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setBaseColorFactor(swigCPtr, IGFXColor.getCPtr(color));
  }

  public void setBaseColorTexture(IGFXTexture texture) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setBaseColorTexture(swigCPtr, IGFXTexture.getCPtr(texture));
  }

  public void setMetallicFactor(float factor) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setMetallicFactor(swigCPtr, factor);
  }

  public void setRoughnessFactor(float factor) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setRoughnessFactor(swigCPtr, factor);
  }
}
