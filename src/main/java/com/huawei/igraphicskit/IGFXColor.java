/*
 * Wraps a native RGBA colour of four float channels, created from one rgb value, rgb plus alpha,
 * three channels, four channels or no arguments. Accessors and setters forward the held address to
 * iGraphicsKitJNI. The BLACK, WHITE and TRANSPARENT getters wrap native constants without taking
 * ownership.
 */
package com.huawei.igraphicskit;

public class IGFXColor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXColor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXColor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXColor obj, boolean ownership) {
    if (obj != null) {
      obj.swigCMemOwn = ownership;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXColor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("unused")
  public static IGFXColor getBLACK() {
    // A zero address yields null. Otherwise each call makes a new wrapper with ownership false, so
    // calling delete on it drops the address without freeing the native colour.
    long cPtr = iGraphicsKitJNI.IGFXColor_BLACK_get();
    return (cPtr == 0) ? null: new IGFXColor(cPtr, false);
  }

  @SuppressWarnings("unused")
  public float getA() {
    return iGraphicsKitJNI.IGFXColor_a_get(swigCPtr);
  }

  @SuppressWarnings("unused")
  public float getB() {
    return iGraphicsKitJNI.IGFXColor_b_get(swigCPtr);
  }

  @SuppressWarnings("unused")
  public float getG() {
    return iGraphicsKitJNI.IGFXColor_g_get(swigCPtr);
  }

  @SuppressWarnings("unused")
  public float getR() {
    return iGraphicsKitJNI.IGFXColor_r_get(swigCPtr);
  }

  @SuppressWarnings("unused")
  public static IGFXColor getTRANSPARENT() {
    long cPtr = iGraphicsKitJNI.IGFXColor_TRANSPARENT_get();
    return (cPtr == 0) ? null: new IGFXColor(cPtr, false);
  }

  @SuppressWarnings("unused")
  public static IGFXColor getWHITE() {
    long cPtr = iGraphicsKitJNI.IGFXColor_WHITE_get();
    return (cPtr == 0) ? null: new IGFXColor(cPtr, false);
  }

  @SuppressWarnings("unused")
  public void setA(float a) {
    iGraphicsKitJNI.IGFXColor_a_set(swigCPtr, a);
  }

  @SuppressWarnings("unused")
  public void setB(float b) {
    iGraphicsKitJNI.IGFXColor_b_set(swigCPtr, b);
  }

  @SuppressWarnings("unused")
  public void setG(float g) {
    iGraphicsKitJNI.IGFXColor_g_set(swigCPtr, g);
  }

  @SuppressWarnings("unused")
  public void setR(float r) {
    iGraphicsKitJNI.IGFXColor_r_set(swigCPtr, r);
  }

  public IGFXColor(float rgb) {
    // Each constructor allocates a fresh native colour and owns it, so delete frees it. The native
    // suffix does not follow argument count: two floats call __SWIG_1, three call __SWIG_4 and
    // four call __SWIG_3.
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_2(rgb), true);
  }

  @SuppressWarnings("unused")
  public IGFXColor(float rgb, float alpha) {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_1(rgb, alpha), true);
  }

  @SuppressWarnings("unused")
  public IGFXColor(float r, float g, float b) {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_4(r, g, b), true);
  }

  @SuppressWarnings("unused")
  public IGFXColor(float r, float g, float b, float a) {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_3(r, g, b, a), true);
  }

  @SuppressWarnings("unused")
  public IGFXColor() {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_0(), true);
  }

}
