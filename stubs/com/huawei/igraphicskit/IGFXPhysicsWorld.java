package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXPhysicsWorld.
 */
public class IGFXPhysicsWorld {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXPhysicsWorld(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsWorld obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsWorld obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.free(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXRayTraceResult rayTrace(IGFXVector3 from, IGFXVector3 to) {
    return new IGFXRayTraceResult(iGraphicsKitJNI.IGFXPhysicsWorld_rayTrace(swigCPtr, from, to), true);
  }

  public RayTraceResultVector rayTraceList(IGFXVector3 from, IGFXVector3 to) {
    return new RayTraceResultVector(iGraphicsKitJNI.IGFXPhysicsWorld_rayTraceList(swigCPtr, from, to), true);
  }

  public void setGravity(IGFXVector3 gravity) {
    iGraphicsKitJNI.IGFXPhysicsWorld_setGravity(swigCPtr, gravity);
  }

  public void setDebugDrawerEnabled(boolean enabled) {
    iGraphicsKitJNI.IGFXPhysicsWorld_setDebugDrawerEnabled(swigCPtr, enabled);
  }

  public static class IGFXRayTraceResult {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXRayTraceResult(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXRayTraceResult obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXRayTraceResult(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public boolean getHit() {
      return iGraphicsKitJNI.IGFXRayTraceResult_getHit(swigCPtr);
    }

    public IGFXVector3 getPosition() {
      return iGraphicsKitJNI.IGFXRayTraceResult_getPosition(swigCPtr);
    }

    public IGFXVector3 getNormal() {
      return iGraphicsKitJNI.IGFXRayTraceResult_getNormal(swigCPtr);
    }

    public IGFXPhysicsBody getPhysicsBody() {
      long cPtr = iGraphicsKitJNI.IGFXRayTraceResult_getPhysicsBody(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }
  }

  public static class IGFXCollision {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXCollision(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXCollision obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
  }
}
