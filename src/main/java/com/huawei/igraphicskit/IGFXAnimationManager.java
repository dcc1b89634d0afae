/*
 * Wraps a native manager of animations, which is created for a scene and owned by the Java wrapper
 * that creates it. Each method forwards the native address to iGraphicsKitJNI. Animations it
 * creates come back as non-owning IGFXAnimation wrappers.
 */
package com.huawei.igraphicskit;

public class IGFXAnimationManager extends IGFXResourceManager {
  private transient long swigCPtr;

  protected IGFXAnimationManager(long cPtr, boolean cMemoryOwn) {
    // The base wrapper gets the upcast address and the ownership flag; this class keeps the
    // unconverted address.
    super(iGraphicsKitJNI.IGFXAnimationManager_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXAnimationManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXAnimationManager obj, boolean newMemoryOwn) {
    if (obj != null) { obj.swigCMemOwn = newMemoryOwn; }
    return getCPtr(obj);
  }

  public void apply(float timeSeconds) {
    iGraphicsKitJNI.IGFXAnimationManager_apply(swigCPtr, timeSeconds);
  }

  public IGFXAnimation createAnimation(String name, float lengthSeconds) {
    long cPtr = iGraphicsKitJNI.IGFXAnimationManager_createAnimation(swigCPtr, name, lengthSeconds);
    // A zero result becomes null. Ownership false means deleting the returned wrapper never frees
    // the native animation.
    return (cPtr == 0) ? null : new IGFXAnimation(cPtr, false);
  }

  /**
   * Frees native memory only when owned, zeroes the address so repeat calls do nothing here, then
   * lets the base clear its state.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAnimationManager(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void destroyAllAnimations() {
    iGraphicsKitJNI.IGFXAnimationManager_destroyAllAnimations(swigCPtr);
  }

  public void destroyAnimation(String name) {
    iGraphicsKitJNI.IGFXAnimationManager_destroyAnimation(swigCPtr, name);
  }

  public void setAllEnabled(boolean state) {
    iGraphicsKitJNI.IGFXAnimationManager_setAllEnabled(swigCPtr, state);
  }

  public void setAllLoop(boolean state) {
    iGraphicsKitJNI.IGFXAnimationManager_setAllLoop(swigCPtr, state);
  }

  public void step(float deltaSeconds) {
    iGraphicsKitJNI.IGFXAnimationManager_step(swigCPtr, deltaSeconds);
  }

  /**
   * Wrappers built through this constructor own the native manager, so their delete frees it.
   */
  public IGFXAnimationManager(IGFXScene scene) {
    this(iGraphicsKitJNI.new_IGFXAnimationManager(IGFXScene.getCPtr(scene)), true);
  }

}
