package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXPhysicsBody.
 */
public class IGFXPhysicsBody {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXPhysicsBody(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsBody obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsBody obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsBody(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXPhysicsBody(IGFXNode node, ShapeListVector shapes, float mass, IGFXTransform offset, short group, short mask) {
    this(iGraphicsKitJNI.new_IGFXPhysicsBody(IGFXNode.getCPtr(node), ShapeListVector.getCPtr(shapes), mass,
        IGFXTransform.getCPtr(offset), group, mask), true);
  }

  public void setGravityEnabled(boolean enabled) {
    iGraphicsKitJNI.IGFXPhysicsBody_setGravityEnabled(swigCPtr, enabled);
  }

  public void setKinematicEnabled(boolean enabled) {
    iGraphicsKitJNI.IGFXPhysicsBody_setKinematicEnabled(swigCPtr, enabled);
  }

  public void enableAutoDeactivate(boolean enabled) {
    iGraphicsKitJNI.IGFXPhysicsBody_enableAutoDeactivate(swigCPtr, enabled);
  }

  public IGFXNode getAttachedNode() {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsBody_getAttachedNode(swigCPtr);
    if (cPtr == 0) {
      return null;
    }
    return IGFXNode.wrap(cPtr);
  }
}
