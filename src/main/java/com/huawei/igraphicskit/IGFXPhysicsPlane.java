/*
 * Wraps a plane shape reached through a long handle, with its normal as an IGFXVector3 and its
 * offset as a float, both read and written through iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsPlane extends IGFXPhysicsShape {
  private transient long swigCPtr;

  /**
   * Keeps cPtr for this class's calls while the parent receives the handle returned by the upcast
   * call, which shape-level calls such as getTransform use.
   */
  protected IGFXPhysicsPlane(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsPlane_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsPlane obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsPlane obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsPlane(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPhysicsPlane() {
    this(iGraphicsKitJNI.new_IGFXPhysicsPlane(), true);
  }

  public IGFXVector3 getNormal() {
    return iGraphicsKitJNI.IGFXPhysicsPlane_getNormal(swigCPtr);
  }

  public float getOffset() {
    return iGraphicsKitJNI.IGFXPhysicsPlane_getOffset(swigCPtr);
  }

  /**
   * Maps the returned int to IGFXType; an int with no matching constant throws
   * IllegalArgumentException.
   */
  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsPlane_getType(swigCPtr));
  }


  public void setNormal(IGFXVector3 normal) {
    iGraphicsKitJNI.IGFXPhysicsPlane_setNormal(swigCPtr, normal);
  }

  public void setOffset(float offset) {
    iGraphicsKitJNI.IGFXPhysicsPlane_setOffset(swigCPtr, offset);
  }
}
