/*
 * Java handle to a native list of IGFXGLTFMaterial elements; every method forwards the stored
 * address to iGraphicsKitJNI. swigCMemOwn says whether delete frees the list. delete zeroes the
 * address afterwards, so repeated calls are no-ops. get hands back non-owning element wrappers, so
 * a wrapper's delete leaves the list's storage alone.
 */
package com.huawei.igraphicskit;

public class GLTFMaterialVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GLTFMaterialVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GLTFMaterialVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Moves freeing responsibility: with own false, this wrapper's delete just forgets the pointer.
   */
  protected static long getCPtrAndSetMemOwn(GLTFMaterialVector obj, boolean own) {
    if (obj != null)
      obj.swigCMemOwn = own;

    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Flag dropped before the free, so the native delete runs at most once per wrapper.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_GLTFMaterialVector(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public GLTFMaterialVector() {
    this(iGraphicsKitJNI.new_GLTFMaterialVector__SWIG_0(), true);
  }

  public GLTFMaterialVector(long n) {
    this(iGraphicsKitJNI.new_GLTFMaterialVector__SWIG_1(n), true);
  }

  public long size() {
    return iGraphicsKitJNI.GLTFMaterialVector_size(swigCPtr);
  }

  public long capacity() {
    return iGraphicsKitJNI.GLTFMaterialVector_capacity(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.GLTFMaterialVector_reserve(swigCPtr, n);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.GLTFMaterialVector_isEmpty(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.GLTFMaterialVector_clear(swigCPtr);
  }

  public void add(IGFXGLTFMaterial x) {
    // The material's native address is stored by the native side; a null x sends 0.
    iGraphicsKitJNI.GLTFMaterialVector_add(swigCPtr, IGFXGLTFMaterial.getCPtr(x));
  }

  public IGFXGLTFMaterial get(int i) {
    long cPtr = iGraphicsKitJNI.GLTFMaterialVector_get(swigCPtr, i);
    // Address 0 yields null; any other address becomes a wrapper that does not own the element.
    return (cPtr == 0) ? null : new IGFXGLTFMaterial(cPtr, false);
  }

  public void set(int i, IGFXGLTFMaterial val) {
    iGraphicsKitJNI.GLTFMaterialVector_set(swigCPtr, i, IGFXGLTFMaterial.getCPtr(val));
  }

}
