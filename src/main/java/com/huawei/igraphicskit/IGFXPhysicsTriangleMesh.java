/*
 * Wraps a triangle-mesh shape reached through a long handle, whose mesh is an IGFXTriangleSoup
 * read and set through iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsTriangleMesh extends IGFXPhysicsShape {
  private transient long swigCPtr;

  /**
   * Adopts cPtr with the given ownership while the parent keeps the upcast handle.
   */
  protected IGFXPhysicsTriangleMesh(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsTriangleMesh_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsTriangleMesh obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsTriangleMesh obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsTriangleMesh(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXPhysicsTriangleMesh() {
    this(iGraphicsKitJNI.new_IGFXPhysicsTriangleMesh(), true);
  }

  /**
   * A 0 handle means no mesh and yields null; otherwise the soup is wrapped with ownership false,
   * so its delete() never frees it.
   */
  public IGFXTriangleSoup getMesh() {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsTriangleMesh_getMesh(swigCPtr);
    return (cPtr == 0) ? null : new IGFXTriangleSoup(cPtr, false);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsTriangleMesh_getType(swigCPtr));
  }

  /**
   * Passes the soup's handle; a null mesh passes 0.
   */
  public void setMesh(IGFXTriangleSoup mesh) {
    iGraphicsKitJNI.IGFXPhysicsTriangleMesh_setMesh(swigCPtr, IGFXTriangleSoup.getCPtr(mesh));
  }
}
