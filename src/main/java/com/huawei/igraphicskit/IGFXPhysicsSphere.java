/*
 * Wraps a sphere shape reached through a long handle, whose radius is read and written as a float
 * through iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsSphere extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsSphere(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsSphere_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsSphere obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsSphere obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  /**
   * Zeroes the handle after freeing so repeat calls skip the free; super.delete() then finds the
   * ownership flag cleared and only zeroes its own handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsSphere(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Creates a new sphere and marks this wrapper as its owner, so delete() frees it.
   */
  public IGFXPhysicsSphere() {
    this(iGraphicsKitJNI.new_IGFXPhysicsSphere(), true);
  }

  public float getRadius() {
    return iGraphicsKitJNI.IGFXPhysicsSphere_getRadius(swigCPtr);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsSphere_getType(swigCPtr));
  }

  public void setRadius(float radius) {
    iGraphicsKitJNI.IGFXPhysicsSphere_setRadius(swigCPtr, radius);
  }
}
