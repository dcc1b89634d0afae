/*
 * Wraps a native asset manager, created for a kit and owned by the Java wrapper that creates it.
 * It lists, loads and unloads bundles by name through iGraphicsKitJNI. Returned bundles do not own
 * their native objects, so only this manager's own delete frees native memory.
 */
package com.huawei.igraphicskit;

public class IGFXAssetManager {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGFXAssetManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXAssetManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXAssetManager obj, boolean newMemoryOwn) {
    if (obj != null) { obj.swigCMemOwn = newMemoryOwn; }
    return getCPtr(obj);
  }

  public void calculateMissingMorphNormals(boolean calculate) {
    iGraphicsKitJNI.IGFXAssetManager_calculateMissingMorphNormals(swigCPtr, calculate);
  }

  /**
   * The owner check and the zeroed address mean only the first call on an owning wrapper reaches
   * the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAssetManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringVector discoverBundles() {
    // The returned name list is owned by its StringVector wrapper.
    return new StringVector(iGraphicsKitJNI.IGFXAssetManager_discoverBundles(swigCPtr), true);
  }

  public IGFXAssetBundle loadBundle(String name) {
    long cPtr = iGraphicsKitJNI.IGFXAssetManager_loadBundle(swigCPtr, name);
    // Zero becomes null. The bundle wrapper does not own its native object, so deleting it never
    // frees the bundle.
    return (cPtr == 0) ? null : new IGFXAssetBundle(cPtr, false);
  }

  public IGFXAssetBundle shapes() {
    long cPtr = iGraphicsKitJNI.IGFXAssetManager_shapes(swigCPtr);
    // Same null and ownership rules as loadBundle.
    return (cPtr == 0) ? null : new IGFXAssetBundle(cPtr, false);
  }

  public void unloadAllBundles() {
    iGraphicsKitJNI.IGFXAssetManager_unloadAllBundles(swigCPtr);
  }

  public void unloadBundle(String name) {
    iGraphicsKitJNI.IGFXAssetManager_unloadBundle(swigCPtr, name);
  }

  public IGFXAssetManager(IGFXKit kit) {
    // Managers built here own their native object, so delete frees it.
    this(iGraphicsKitJNI.new_IGFXAssetManager(IGFXKit.getCPtr(kit)), true);
  }

}
