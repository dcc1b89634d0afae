/*
 * Base wrapper for physics shapes reached through a long handle, holding the ownership flag that
 * every subclass reads and writes. It offers the shape's transform and a type code, which
 * IGFXType.swigToEnum turns into an enum constant whose int values come from iGraphicsKitJNI when
 * the enum class is initialized.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsShape {
  private transient long swigCPtr;
  /**
   * True when delete() must free the object; subclasses clear it when they free first, which keeps
   * this class from freeing again.
   */
  protected transient boolean swigCMemOwn;

  protected IGFXPhysicsShape(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsShape obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsShape obj, boolean swigCMemOwnSet) {
    if(obj != null){
      obj.swigCMemOwn = swigCMemOwnSet;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsShape(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  /**
   * Wraps the transform with ownership false, so its delete() never frees it.
   */
  public IGFXTransform getTransform() {
    return new IGFXTransform(iGraphicsKitJNI.IGFXPhysicsShape_getTransform(swigCPtr), false);
  }

  public IGFXType getType() {
    return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsShape_getType(swigCPtr));
  }

  public void setTransform(IGFXTransform transform) {
    iGraphicsKitJNI.IGFXPhysicsShape_setTransform(swigCPtr, IGFXTransform.getCPtr(transform));
  }

  public enum IGFXType {
    SPHERE(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_SPHERE_get()),
    BOX(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_BOX_get()),
    CYLINDER(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_CYLINDER_get()),
    CAPSULE(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_CAPSULE_get()),
    CONE(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_CONE_get()),
    CONVEX_HULL(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_CONVEX_HULL_get()),
    TRIANGLE_MESH_CONVEX(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_TRIANGLE_MESH_CONVEX_get()),
    TRIANGLE_MESH(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_TRIANGLE_MESH_get()),
    PLANE(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_PLANE_get()),
    INVALID(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_INVALID_get());

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the value as an array index first and accepts it only if that constant carries the
     * same value: BOX sits at index 1, so if its value is 1, input 1 returns at once. Otherwise a
     * linear scan runs, and a value that no constant holds throws IllegalArgumentException.
     */
    public static IGFXType swigToEnum(int swigValue) {
      IGFXType[] swigValues = IGFXType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXType.class + " with value " + swigValue);
    }

    private IGFXType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private IGFXType(IGFXType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      public static int next;
    }
  }

}
