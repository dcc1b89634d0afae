package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXNode.
 */
public class IGFXNode {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXNode obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXNode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXNode() {
    this(iGraphicsKitJNI.new_IGFXNode(), true);
  }

  /** Wraps a node handle as the Java class of its asset type (non-owning). */
  static IGFXNode wrap(long cPtr) {
    IGFXNode n = new IGFXNode(cPtr, false);
    switch (n.getAssetType()) {
      case OBJECT:
        return new IGFXObject(cPtr, false);
      case CAMERA:
        return new IGFXCamera(cPtr, false);
      case LINE_RENDERER:
        return new IGFXLineRenderer(cPtr, false);
      default:
        return n;
    }
  }

  public IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXNode_getAssetType(swigCPtr));
  }

  public void addChild(IGFXNode child) {
    iGraphicsKitJNI.IGFXNode_addChild(swigCPtr, IGFXNode.getCPtr(child));
  }

  public void removeChild(IGFXNode child) {
    iGraphicsKitJNI.IGFXNode_removeChild(swigCPtr, IGFXNode.getCPtr(child));
  }

  public IGFXNode findChild(String name) {
    long cPtr = iGraphicsKitJNI.IGFXNode_findChild(swigCPtr, name);
    if (cPtr == 0) {
      return null;
    }
    return IGFXNode.wrap(cPtr);
  }

  public String getName() {
    return iGraphicsKitJNI.IGFXNode_getName(swigCPtr);
  }

  public void setName(String name) {
    iGraphicsKitJNI.IGFXNode_setName(swigCPtr, name);
  }

  public IGFXVector3 getPosition() {
    return iGraphicsKitJNI.IGFXNode_getPosition(swigCPtr);
  }

  public void setPosition(IGFXVector3 position) {
    iGraphicsKitJNI.IGFXNode_setPosition(swigCPtr, position);
  }

  public IGFXQuaternion getOrientation() {
    return iGraphicsKitJNI.IGFXNode_getOrientation(swigCPtr);
  }

  public void setOrientation(IGFXQuaternion orientation) {
    iGraphicsKitJNI.IGFXNode_setOrientation(swigCPtr, orientation);
  }

  public void setUniformScale(float scale) {
    iGraphicsKitJNI.IGFXNode_setUniformScale(swigCPtr, scale);
  }

  public boolean isVisible() {
    return iGraphicsKitJNI.IGFXNode_isVisible(swigCPtr);
  }

  public void setVisible(boolean visible) {
    iGraphicsKitJNI.IGFXNode_setVisible(swigCPtr, visible);
  }

  public void setPhysicsBody(IGFXPhysicsBody body) {
    iGraphicsKitJNI.IGFXNode_setPhysicsBody(swigCPtr, IGFXPhysicsBody.getCPtr(body));
  }

  public IGFXNode getParent() {
    long cPtr = iGraphicsKitJNI.IGFXNode_getParent(swigCPtr);
    if (cPtr == 0) {
      return null;
    }
    return IGFXNode.wrap(cPtr);
  }

  public void setParent(IGFXNode parent) {
    iGraphicsKitJNI.IGFXNode_setParent(swigCPtr, IGFXNode.getCPtr(parent));
  }

  public IGFXTransform getWorldTransform() {
    return new IGFXTransform(iGraphicsKitJNI.IGFXNode_getWorldTransform(swigCPtr), true);
  }

  public void setTransform(IGFXTransform transform) {
    iGraphicsKitJNI.IGFXNode_setTransform(swigCPtr, IGFXTransform.getCPtr(transform));
  }
}
