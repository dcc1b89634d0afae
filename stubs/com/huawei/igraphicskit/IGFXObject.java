package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXObject.
 */
public class IGFXObject extends IGFXNode {
  private transient long swigCPtr;

  protected IGFXObject(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXObject obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXNode(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXMaterial getMaterial(long slot) {
    long cPtr = iGraphicsKitJNI.IGFXObject_getMaterial(swigCPtr, slot);
    return (cPtr == 0) ? null : new IGFXPBRMetallicRoughnessMaterial(cPtr, false);
  }

  public void setMaterial(long slot, IGFXMaterial material) {
    iGraphicsKitJNI.IGFXObject_setMaterial(swigCPtr, slot, IGFXMaterial.getCPtr(material));
  }

  public IGFXVector3 getScale() {
    return iGraphicsKitJNI.IGFXNode_getScale(swigCPtr);
  }

  public void setScale(IGFXVector3 scale) {
    iGraphicsKitJNI.IGFXNode_setScale(swigCPtr, scale);
  }

  public void setObjectRenderQueueGroup(int group) {
    iGraphicsKitJNI.IGFXObject_setObjectRenderQueueGroup(swigCPtr, group);
  }

  public enum IGFXIGFXRenderQueue {
    IGRAPHICS_PRIORITY_1(10),
    IGRAPHICS_PRIORITY_7(70),
    IGRAPHICS_PRIORITY_8(80),
    IGRAPHICS_PRIORITY_MAX(100);

    private final int swigValue;

    IGFXIGFXRenderQueue(int swigValue) {
      this.swigValue = swigValue;
    }

    public final int swigValue() {
      return swigValue;
    }
  }
}
