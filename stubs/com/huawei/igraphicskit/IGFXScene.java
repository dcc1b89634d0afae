package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXScene.
 */
public class IGFXScene {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXScene(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXScene obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXScene obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXScene(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXScene(IGFXKit kit) {
    this(iGraphicsKitJNI.new_IGFXScene(IGFXKit.getCPtr(kit)), true);
  }

  public IGFXPhysicsWorld getPhysicsWorld() {
    return new IGFXPhysicsWorld(iGraphicsKitJNI.IGFXScene_getPhysicsWorld(swigCPtr), false);
  }

  public IGFXNode getRootNode() {
    return new IGFXNode(iGraphicsKitJNI.IGFXScene_getRootNode(swigCPtr), false);
  }

  public void setAmbientLight(IGFXColor color) {
    iGraphicsKitJNI.IGFXScene_setAmbientLight(swigCPtr, IGFXColor.getCPtr(color));
  }

  public void setBackgroundColor(IGFXColor color) {
    iGraphicsKitJNI.IGFXScene_setBackgroundColor(swigCPtr, IGFXColor.getCPtr(color));
  }
}
