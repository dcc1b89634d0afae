/*
 * Wraps a box shape reached through a long handle, with extents read and written through
 * iGraphicsKitJNI calls. The class keeps its own handle while the parent IGFXPhysicsShape keeps an
 * upcast one, and delete() frees the box first, then lets the parent clear its handle.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsBox extends IGFXPhysicsShape {
  private transient long swigCPtr;

  /**
   * Adopts an existing handle; cMemoryOwn decides whether delete() may free it.
   */
  protected IGFXPhysicsBox(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsBox_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsBox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsBox obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsBox(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPhysicsBox() {
    this(iGraphicsKitJNI.new_IGFXPhysicsBox(), true);
  }

  public IGFXVector3 getExtents() {
    return iGraphicsKitJNI.IGFXPhysicsBox_getExtents(swigCPtr);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsBox_getType(swigCPtr));
  }


  public void setExtents(IGFXVector3 extents) {
    iGraphicsKitJNI.IGFXPhysicsBox_setExtents(swigCPtr, extents);
  }
}
