package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXTexture.
 */
public class IGFXTexture extends IGFXResource {
  private transient long swigCPtr;

  protected IGFXTexture(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXTexture_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXTexture obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXTexture obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXTexture(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXTexture(IGFXResourceManager resourceManager, String name) {
    this(iGraphicsKitJNI.new_IGFXTexture(IGFXResourceManager.getCPtr(resourceManager), name), true);
  }

  public void setImage(int glTexture, int width, int height) {
    iGraphicsKitJNI.IGFXTexture_setImage(swigCPtr, glTexture, width, height);
  }
}
