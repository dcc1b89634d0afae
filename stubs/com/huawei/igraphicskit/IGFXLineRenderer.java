package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): SWIG-style wrapper of the native IGFXLineRenderer.
 */
public class IGFXLineRenderer extends IGFXObject {
  private transient long swigCPtr;

  protected IGFXLineRenderer(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXLineRenderer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXLineRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXLineRenderer obj, boolean own) {
    if (obj != null) { obj.swigCMemOwn = own; }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXNode(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXLineRenderer(IGFXKit kit, IGFXScene scene, IGFXConfig config) {
    this(iGraphicsKitJNI.new_IGFXLineRenderer(IGFXKit.getCPtr(kit), IGFXScene.getCPtr(scene), IGFXConfig.getCPtr(config)), true);
  }

  public void addPoint(IGFXVector3 point, float width, int index) {
    iGraphicsKitJNI.IGFXLineRenderer_addPoint(swigCPtr, point, width, index);
  }

  public void editPoint(int index, IGFXVector3 point) {
    iGraphicsKitJNI.IGFXLineRenderer_editPoint(swigCPtr, index, point);
  }

  public void setLineWidth(int index, float width) {
    iGraphicsKitJNI.IGFXLineRenderer_setLineWidth(swigCPtr, index, width);
  }

  public void clearPoints() {
    iGraphicsKitJNI.IGFXLineRenderer_clearPoints(swigCPtr);
  }

  public long getPointsSize() {
    return iGraphicsKitJNI.IGFXLineRenderer_getPointsSize(swigCPtr);
  }

  /**
   * The lock flag is ignored in this empty stub, unlike the kit's SWIG wrapper, which passes it on
   * to the native renderer.
   */
  public void lockUVTiling(boolean lock) {
  }

  /**
   * The factor is ignored in this empty stub, unlike the kit's wrapper, which passes it to the
   * native renderer.
   */
  public void setAntiAliasingFactor(float factor) {
  }

  /**
   * The flag is ignored in this empty stub, unlike the kit's wrapper, which forwards it to native
   * code.
   */
  public void setLineNeedAntiAliasing(boolean need) {
  }

  public void setColor(IGFXColor color) {
    iGraphicsKitJNI.IGFXLineRenderer_setColor(swigCPtr, IGFXColor.getCPtr(color));
  }

  public void setMode(IGFXMode mode) {
    iGraphicsKitJNI.IGFXLineRenderer_setMode(swigCPtr, mode.ordinal());
  }

  public void setNormal(IGFXVector3 normal) {
    iGraphicsKitJNI.IGFXLineRenderer_setNormal(swigCPtr, normal);
  }

  /**
   * The billboard state is ignored in this empty stub, unlike the kit's wrapper, which passes it
   * to the native renderer.
   */
  public void setBillboardState(IGFXConfig.IGFXBillboardState state) {
  }

  public enum IGFXMode {
    DEFAULT,
    DOTTED
  }

  public static class IGFXConfig {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public IGFXConfig(String name) {
      swigCPtr = iGraphicsKitJNI.new_IGFXConfig(name);
      swigCMemOwn = true;
    }

    protected static long getCPtr(IGFXConfig obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    public void setM_tiling(float v) {
      iGraphicsKitJNI.IGFXConfig_m_tiling_set(swigCPtr, v);
    }

    public void setM_line_width(float v) {
      iGraphicsKitJNI.IGFXConfig_m_line_width_set(swigCPtr, v);
    }

    public void setM_queueGroup(int v) {
      iGraphicsKitJNI.IGFXConfig_m_queueGroup_set(swigCPtr, v);
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXConfig(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public enum IGFXBillboardState {
      NO_BILLBOARD,
      BILLBOARD
    }
  }
}
