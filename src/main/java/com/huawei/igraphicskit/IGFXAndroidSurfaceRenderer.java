/*
 * Java handle to a native renderer that draws into an Android Surface, built on top of
 * IGFXRenderer. It keeps its own native address, while the superclass gets the address produced by
 * the upcast call. Both share the inherited swigCMemOwn flag, and delete tears down the derived
 * object before delegating to the superclass.
 */
package com.huawei.igraphicskit;

import android.view.Surface;

public class IGFXAndroidSurfaceRenderer extends IGFXRenderer {
  private transient long swigCPtr;

  protected IGFXAndroidSurfaceRenderer(long cPtr, boolean cMemoryOwn) {
    // The superclass keeps the upcast address, which base-class calls use instead of cPtr.
    super(iGraphicsKitJNI.IGFXAndroidSurfaceRenderer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXAndroidSurfaceRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXAndroidSurfaceRenderer obj, boolean own) {
    if (obj != null)
      obj.swigCMemOwn = own;

    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the shared flag here means super.delete runs with nothing marked as owned.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAndroidSurfaceRenderer(swigCPtr);
      }

      swigCPtr = 0;
    }

    super.delete();
  }

  public IGFXAndroidSurfaceRenderer(IGFXKit kit, Surface surface, IGFXAntiAliasingSamples antiAliasingSamples) {
    // The sample count crosses the boundary as its swigValue number; the two-argument constructor
    // leaves it out entirely.
    this(iGraphicsKitJNI.new_IGFXAndroidSurfaceRenderer__SWIG_0(IGFXKit.getCPtr(kit), surface, antiAliasingSamples.swigValue()), true);
  }

  public IGFXAndroidSurfaceRenderer(IGFXKit kit, Surface surface) {
    this(iGraphicsKitJNI.new_IGFXAndroidSurfaceRenderer__SWIG_1(IGFXKit.getCPtr(kit), surface), true);
  }

}
