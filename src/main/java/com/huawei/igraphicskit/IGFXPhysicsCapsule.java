/*
 * Wraps a capsule shape reached through a long handle, exposing its height and radius as floats
 * through iGraphicsKitJNI calls. Its own handle and the parent's upcast handle share one ownership
 * flag, which delete() clears before super.delete() runs, so the object is freed at most once.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsCapsule extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsCapsule(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsCapsule_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsCapsule obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the ownership flag before returning the handle, so a caller can hand release duty to or
   * from this wrapper; a null object gives 0 and changes nothing.
   */
  protected static long getCPtrAndSetMemOwn(IGFXPhysicsCapsule obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsCapsule(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPhysicsCapsule() {
    this(iGraphicsKitJNI.new_IGFXPhysicsCapsule(), true);
  }

  public float getHeight() {
    return iGraphicsKitJNI.IGFXPhysicsCapsule_getHeight(swigCPtr);
  }

  public float getRadius() {
    return iGraphicsKitJNI.IGFXPhysicsCapsule_getRadius(swigCPtr);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsCapsule_getType(swigCPtr));
  }


  public void setHeight(float height) {
    iGraphicsKitJNI.IGFXPhysicsCapsule_setHeight(swigCPtr, height);
  }

  public void setRadius(float radius) {
    iGraphicsKitJNI.IGFXPhysicsCapsule_setRadius(swigCPtr, radius);
  }
}
