/*
 * Java handle to a native list of IGFXPhysicsWorld.IGFXCollision values; each call forwards the
 * stored address to iGraphicsKitJNI. The swigCMemOwn flag decides whether delete frees the native
 * list. After delete the address is 0, and a second delete does nothing. Elements read back
 * through get are wrapped as non-owning views, so they never free list storage.
 */
package com.huawei.igraphicskit;

public class CollisionVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CollisionVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollisionVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Transfers or takes back responsibility for freeing; with own false, delete here only forgets
   * the address.
   */
  protected static long getCPtrAndSetMemOwn(CollisionVector obj, boolean own) {
    if (obj != null)
      obj.swigCMemOwn = own;

    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The flag is cleared first, so the native delete runs at most once per wrapper.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_CollisionVector(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public CollisionVector() {
    this(iGraphicsKitJNI.new_CollisionVector__SWIG_0(), true);
  }

  public CollisionVector(long n) {
    this(iGraphicsKitJNI.new_CollisionVector__SWIG_1(n), true);
  }

  public long size() {
    return iGraphicsKitJNI.CollisionVector_size(swigCPtr);
  }

  public long capacity() {
    return iGraphicsKitJNI.CollisionVector_capacity(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.CollisionVector_reserve(swigCPtr, n);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.CollisionVector_isEmpty(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.CollisionVector_clear(swigCPtr);
  }

  public void add(IGFXPhysicsWorld.IGFXCollision x) {
    // Sends the collision's native address; a null x sends 0.
    iGraphicsKitJNI.CollisionVector_add(swigCPtr, IGFXPhysicsWorld.IGFXCollision.getCPtr(x));
  }

  public IGFXPhysicsWorld.IGFXCollision get(int i) {
    // Builds a new non-owning wrapper on each call, so two reads of one index give distinct Java
    // objects.
    return new IGFXPhysicsWorld.IGFXCollision(iGraphicsKitJNI.CollisionVector_get(swigCPtr, i), false);
  }

  public void set(int i, IGFXPhysicsWorld.IGFXCollision val) {
    iGraphicsKitJNI.CollisionVector_set(swigCPtr, i, IGFXPhysicsWorld.IGFXCollision.getCPtr(val));
  }

}
