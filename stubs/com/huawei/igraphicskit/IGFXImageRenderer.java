package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXImageRenderer.
 */
public class IGFXImageRenderer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXImageRenderer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXImageRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXImageRenderer obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXImageRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXImageRenderer(IGFXKit kit, int width, int height) {
    this(iGraphicsKitJNI.new_IGFXImageRenderer(IGFXKit.getCPtr(kit), width, height), true);
  }

  public void draw() {
    iGraphicsKitJNI.IGFXImageRenderer_draw(swigCPtr);
  }

  public void resize(int width, int height) {
    iGraphicsKitJNI.IGFXImageRenderer_resize(swigCPtr, width, height);
  }

  public void setScene(IGFXScene scene) {
    iGraphicsKitJNI.IGFXImageRenderer_setScene(swigCPtr, IGFXScene.getCPtr(scene));
  }

  public IGFXNode getCamera() {
    long cPtr = iGraphicsKitJNI.IGFXImageRenderer_getCamera(swigCPtr);
    if (cPtr == 0) {
      return null;
    }
    return IGFXNode.wrap(cPtr);
  }

  public EGLImage getLastRenderImage() {
    return new EGLImage(iGraphicsKitJNI.IGFXImageRenderer_getLastRenderImage(swigCPtr), true);
  }

  public void releaseRenderImage(EGLImage image) {
    iGraphicsKitJNI.IGFXImageRenderer_releaseRenderImage(swigCPtr, EGLImage.getCPtr(image));
  }
}
