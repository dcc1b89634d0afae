/*
 * Wraps a native animation track with no Java base class, so this class keeps its own ownership
 * flag and address. delete frees native memory only when the flag is set.
 */
package com.huawei.igraphicskit;

public class IGFXAnimationTrack {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGFXAnimationTrack(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXAnimationTrack obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXAnimationTrack obj, boolean newMemoryOwn) {
    if (obj != null) { obj.swigCMemOwn = newMemoryOwn; }
    return getCPtr(obj);
  }

  public IGFXKeyFrame createKeyFrame(float timeSeconds) {
    long cPtr = iGraphicsKitJNI.IGFXAnimationTrack_createKeyFrame(swigCPtr, timeSeconds);
    // Zero becomes null; the key frame wrapper does not own its native object.
    return (cPtr == 0) ? null : new IGFXKeyFrame(cPtr, false);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAnimationTrack(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Tracks built here own their native object, unlike those returned by
   * IGFXAnimation.createAnimationTrack.
   */
  public IGFXAnimationTrack(IGFXNode targetNode) {
    this(iGraphicsKitJNI.new_IGFXAnimationTrack(IGFXNode.getCPtr(targetNode)), true);
  }

}
