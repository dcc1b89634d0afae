/*
 * Wraps a convex triangle-mesh shape reached through a long handle, holding an IGFXTriangleSoup
 * mesh read and set through iGraphicsKitJNI; getType reports it through the parent's IGFXType
 * enum.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsTriangleMeshConvex extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsTriangleMeshConvex(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsTriangleMeshConvex_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsTriangleMeshConvex obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsTriangleMeshConvex obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  /**
   * Clears the shared ownership flag before freeing, so super.delete() only zeroes the parent's
   * handle; repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsTriangleMeshConvex(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPhysicsTriangleMeshConvex() {
    this(iGraphicsKitJNI.new_IGFXPhysicsTriangleMeshConvex(), true);
  }

  /**
   * Returns null when the handle comes back 0, else a non-owning IGFXTriangleSoup wrapper whose
   * delete() will not free the mesh.
   */
  public IGFXTriangleSoup getMesh() {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsTriangleMeshConvex_getMesh(swigCPtr);
    return (cPtr == 0) ? null : new IGFXTriangleSoup(cPtr, false);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsTriangleMeshConvex_getType(swigCPtr));
  }

  public void setMesh(IGFXTriangleSoup mesh) {
    iGraphicsKitJNI.IGFXPhysicsTriangleMeshConvex_setMesh(swigCPtr, IGFXTriangleSoup.getCPtr(mesh));
  }
}
