/*
 * Wraps a cone shape reached through a long handle, reading and writing its height and radius
 * through iGraphicsKitJNI. The public constructor creates a new object that this wrapper owns,
 * while the protected one adopts a handle with the given ownership.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsCone extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsCone(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsCone_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsCone obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsCone obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  /**
   * Frees only when the handle is nonzero and owned, then zeroes it, so a second call does
   * nothing; super.delete() then sees the cleared flag and only zeroes its own handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsCone(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPhysicsCone() {
    this(iGraphicsKitJNI.new_IGFXPhysicsCone(), true);
  }

  public float getHeight() {
    return iGraphicsKitJNI.IGFXPhysicsCone_getHeight(swigCPtr);
  }

  public float getRadius() {
    return iGraphicsKitJNI.IGFXPhysicsCone_getRadius(swigCPtr);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsCone_getType(swigCPtr));
  }


  public void setHeight(float height) {
    iGraphicsKitJNI.IGFXPhysicsCone_setHeight(swigCPtr, height);
  }

  public void setRadius(float radius) {
    iGraphicsKitJNI.IGFXPhysicsCone_setRadius(swigCPtr, radius);
  }
}
