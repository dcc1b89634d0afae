/*
 * Wraps a cylinder shape reached through a long handle, with extents read and written as
 * IGFXVector3 values through iGraphicsKitJNI. delete() frees the cylinder when owned, then lets
 * the parent zero its upcast handle.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsCylinder extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsCylinder(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsCylinder_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsCylinder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsCylinder obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  /**
   * Checks and clears the ownership flag shared with the parent before freeing, so the parent's
   * delete() cannot free the same object again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsCylinder(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPhysicsCylinder() {
    this(iGraphicsKitJNI.new_IGFXPhysicsCylinder(), true);
  }

  public IGFXVector3 getExtents() {
    return iGraphicsKitJNI.IGFXPhysicsCylinder_getExtents(swigCPtr);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsCylinder_getType(swigCPtr));
  }


  public void setExtents(IGFXVector3 extents) {
    iGraphicsKitJNI.IGFXPhysicsCylinder_setExtents(swigCPtr, extents);
  }
}
