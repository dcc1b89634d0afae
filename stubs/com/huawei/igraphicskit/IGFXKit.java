package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXKit.
 */
public class IGFXKit {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXKit(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGFXKit obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXKit obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXKit(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXKit(android.content.res.AssetManager assetManager) {
    this(iGraphicsKitJNI.new_IGFXKit(assetManager), true);
  }

  public void SwitchContextToiGraphicsKit() {
    iGraphicsKitJNI.IGFXKit_SwitchContextToiGraphicsKit(swigCPtr);
  }

  public void SwitchContextToOrigin() {
    iGraphicsKitJNI.IGFXKit_SwitchContextToOrigin(swigCPtr);
  }

  public IGFXAssetManager getAssetManager() {
    return new IGFXAssetManager(iGraphicsKitJNI.IGFXKit_getAssetManager(swigCPtr), false);
  }

  public IGFXResourceManager getResourceManager() {
    return new IGFXResourceManager(iGraphicsKitJNI.IGFXKit_getResourceManager(swigCPtr), false);
  }
}
