/*
 * Wraps a convex-hull shape reached through a long handle, whose point list is read and replaced
 * through iGraphicsKitJNI calls.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsConvexHull extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsConvexHull(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsConvexHull_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsConvexHull obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(
      IGFXPhysicsConvexHull obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConvexHull(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPhysicsConvexHull() {
    this(iGraphicsKitJNI.new_IGFXPhysicsConvexHull(), true);
  }

  /**
   * Returns a wrapper built with ownership false, so calling delete() on it never frees the list;
   * it reads the hull's list through the handle this object holds.
   */
  public PointListVector3Vector getPoints() {
    return new PointListVector3Vector(iGraphicsKitJNI.IGFXPhysicsConvexHull_getPoints(swigCPtr), false);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConvexHull_getType(swigCPtr));
  }

  /**
   * Passes the list's handle; a null list passes 0.
   */
  public void setPoints(PointListVector3Vector points) {
    iGraphicsKitJNI.IGFXPhysicsConvexHull_setPoints(swigCPtr, PointListVector3Vector.getCPtr(points));
  }
}
