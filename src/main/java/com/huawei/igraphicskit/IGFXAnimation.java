/*
 * Wraps a native animation for Java. Each instance keeps the native address in swigCPtr, while the
 * base class holds the upcast address. Every public method passes that address and its arguments
 * to a static iGraphicsKitJNI call. Tracks from createAnimationTrack come back as wrappers that
 * never free their native track. The nested enums translate between Java constants and the integer
 * codes sent across JNI.
 */
package com.huawei.igraphicskit;

public class IGFXAnimation extends IGFXResource {
  /**
   * Address of the native object seen as an animation; it is zeroed by delete, after which the
   * forwarding methods pass 0.
   */
  private transient long swigCPtr;

  protected IGFXAnimation(long cPtr, boolean cMemoryOwn) {
    // The base wrapper receives the upcast address of its own native part, while this class keeps
    // the unconverted one; the ownership flag lives in the base.
    super(iGraphicsKitJNI.IGFXAnimation_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXAnimation obj) {
    // Null maps to 0 instead of throwing, so optional arguments can be passed as null.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXAnimation obj, boolean newMemoryOwn) {
    // Sets the ownership flag before returning the address, so a caller can move responsibility
    // for freeing to another wrapper; with null nothing changes and 0 is returned.
    if (obj != null) { obj.swigCMemOwn = newMemoryOwn; }
    return getCPtr(obj);
  }

  public void apply(float timeSeconds) {
    iGraphicsKitJNI.IGFXAnimation_apply(swigCPtr, timeSeconds);
  }

  public IGFXAnimationTrack createAnimationTrack(IGFXNode targetNode) {
    long cPtr = iGraphicsKitJNI.IGFXAnimation_createAnimationTrack(swigCPtr, IGFXNode.getCPtr(targetNode));
    // A zero address becomes null; otherwise ownership is false, so IGFXAnimationTrack.delete only
    // zeroes its address and leaves the native track alone.
    return (cPtr == 0) ? null : new IGFXAnimationTrack(cPtr, false);
  }

  public IGFXPoseAnimationTrack createPoseAnimationTrack(IGFXObject targetObject) {
    long cPtr = iGraphicsKitJNI.IGFXAnimation_createPoseAnimationTrack(swigCPtr, IGFXObject.getCPtr(targetObject));
    return (cPtr == 0) ? null : new IGFXPoseAnimationTrack(cPtr, false);
  }

  /**
   * Synchronized so two threads cannot both pass the owner check and free twice. The flag is
   * cleared before the native free and the address is zeroed, so a second call does nothing here;
   * the base delete then clears the base wrapper's state.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAnimation(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void destroyAnimationTrack(IGFXNode targetNode) {
    iGraphicsKitJNI.IGFXAnimation_destroyAnimationTrack(swigCPtr, IGFXNode.getCPtr(targetNode));
  }

  public void destroyPoseAnimationTrack(IGFXObject targetObject) {
    iGraphicsKitJNI.IGFXAnimation_destroyPoseAnimationTrack(swigCPtr, IGFXObject.getCPtr(targetObject));
  }

  public float getLength() {
    return iGraphicsKitJNI.IGFXAnimation_getLength(swigCPtr);
  }

  @Override
  public IGFXResourceType getResourceType() {
    return IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXAnimation_getResourceType(swigCPtr));
  }

  public void resetToInitialState() {
    iGraphicsKitJNI.IGFXAnimation_resetToInitialState(swigCPtr);
  }

  public void setEnabled(boolean state) {
    iGraphicsKitJNI.IGFXAnimation_setEnabled(swigCPtr, state);
  }

  public void setInterpolation(IGFXAnimationInterpolation interpolation) {
    // A null interpolation throws NullPointerException before any native call.
    iGraphicsKitJNI.IGFXAnimation_setInterpolation(swigCPtr, interpolation.swigValue());
  }

  public void setLength(float lengthSeconds) {
    iGraphicsKitJNI.IGFXAnimation_setLength(swigCPtr, lengthSeconds);
  }

  public void setLoop(boolean state) {
    iGraphicsKitJNI.IGFXAnimation_setLoop(swigCPtr, state);
  }

  public void step(float deltaSeconds) {
    iGraphicsKitJNI.IGFXAnimation_step(swigCPtr, deltaSeconds);
  }

  /**
   * Read from native code once, during class initialization.
   */
  public static final IGFXResourceType RESOURCE_TYPE = IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXAnimation_RESOURCE_TYPE_get());

  public enum IGFXAnimationPath {
    TRANSLATION(0),
    ROTATION(1),
    SCALE(2),
    WEIGHTS(3),
    INVALID(4);

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the constant at index swigValue first, which works for codes 0 to 4 because each
     * equals its ordinal, then scans all constants. For example, 2 returns SCALE by index, while
     * -1 or 5 fails both and throws IllegalArgumentException.
     */
    public static IGFXAnimationPath swigToEnum(int swigValue) {
      IGFXAnimationPath[] swigValues = IGFXAnimationPath.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXAnimationPath swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXAnimationPath.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private IGFXAnimationPath() {
      this.swigValue = SwigNext.next++;
    }

    /**
     * Also sets the shared counter to this code plus one, so a constant built with the no-argument
     * constructor would take the next code.
     */
    @SuppressWarnings("unused")
    private IGFXAnimationPath(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXAnimationPath(IGFXAnimationPath swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

  public enum IGFXAnimationInterpolation {
    LINEAR(0),
    SPLINE(1),
    STEP(2);

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Same lookup as in IGFXAnimationPath: 1 returns SPLINE by index, and any code outside 0 to 2
     * throws IllegalArgumentException.
     */
    public static IGFXAnimationInterpolation swigToEnum(int swigValue) {
      IGFXAnimationInterpolation[] swigValues = IGFXAnimationInterpolation.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXAnimationInterpolation swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXAnimationInterpolation.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private IGFXAnimationInterpolation() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private IGFXAnimationInterpolation(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXAnimationInterpolation(IGFXAnimationInterpolation swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
