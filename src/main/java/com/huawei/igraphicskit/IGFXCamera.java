/*
 * Wraps a native camera node. Projection mode, field of view, clip distances, aspect ratio,
 * orthographic window, polygon mode, and view and projection matrices are read and written through
 * iGraphicsKitJNI, and points are converted between screen and world space. Enum settings cross
 * the native boundary as integer codes via swigValue and swigToEnum. The camera address is kept
 * here while the IGFXNode base holds the upcast one, and delete frees the camera before delegating
 * to the base.
 */
package com.huawei.igraphicskit;

public class IGFXCamera extends IGFXNode {
  private transient long swigCPtr;
  public static final IGFXAssetType ASSET_TYPE;
  static {
    // ASSET_TYPE is read from native code once when the class loads, so the native library has to
    // be loaded before IGFXCamera is first used. An unknown code would make swigToEnum throw
    // during class initialisation.
    ASSET_TYPE = IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXCamera_ASSET_TYPE_get());
  }

  protected IGFXCamera(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXCamera_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXCamera obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXCamera obj, boolean ownership) {
    if (obj != null) {
      obj.swigCMemOwn = ownership;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The flag is cleared and the address zeroed, so a repeated call finds swigCPtr 0 and skips
      // the native free.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXCamera(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @SuppressWarnings("unused")
  public float getAspectRatio() {
    return iGraphicsKitJNI.IGFXCamera_getAspectRatio(swigCPtr);
  }

  public IGFXAssetType getAssetType() {
    // The native code is mapped through IGFXAssetType.swigToEnum, which throws
    // IllegalArgumentException for a code outside the enum.
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXCamera_getAssetType(swigCPtr));
  }

  @SuppressWarnings("unused")
  public float getFarClipDistance() {
    return iGraphicsKitJNI.IGFXCamera_getFarClipDistance(swigCPtr);
  }

  public IGFXRadians getFieldOfView() {
    return iGraphicsKitJNI.IGFXCamera_getFieldOfView(swigCPtr);
  }

  @SuppressWarnings("unused")
  public float getNearClipDistance() {
    return iGraphicsKitJNI.IGFXCamera_getNearClipDistance(swigCPtr);
  }

  @SuppressWarnings("unused")
  public float getOrthographicWindowHeight() {
    return iGraphicsKitJNI.IGFXCamera_getOrthographicWindowHeight(swigCPtr);
  }

  @SuppressWarnings("unused")
  public float getOrthographicWindowWidth() {
    return iGraphicsKitJNI.IGFXCamera_getOrthographicWindowWidth(swigCPtr);
  }

  public IGFXPolygonMode getPolygonMode() {
    return IGFXPolygonMode.swigToEnum(iGraphicsKitJNI.IGFXCamera_getPolygonMode(swigCPtr));
  }

  @SuppressWarnings("unused")
  public IGFXMatrix getProjectionMatrix() {
    // The returned matrix wrapper owns its native matrix, so calling delete on it frees that
    // matrix.
    return new IGFXMatrix(iGraphicsKitJNI.IGFXCamera_getProjectionMatrix(swigCPtr), true);
  }

  public IGFXProjectionMode getProjectionMode() {
    return IGFXProjectionMode.swigToEnum(iGraphicsKitJNI.IGFXCamera_getProjectionMode(swigCPtr));
  }

  @SuppressWarnings("unused")
  public IGFXMatrix getViewMatrix() {
    return new IGFXMatrix(iGraphicsKitJNI.IGFXCamera_getViewMatrix(swigCPtr), true);
  }

  @SuppressWarnings("unused")
  public boolean isAutomaticAspectRatio() {
    return iGraphicsKitJNI.IGFXCamera_isAutomaticAspectRatio(swigCPtr);
  }

  public IGFXVector3 screenToWorld(IGFXVector3 position) {
    return iGraphicsKitJNI.IGFXCamera_screenToWorld(swigCPtr, position);
  }

  @SuppressWarnings("unused")
  public void setAspectRatio(float aspectRatio) {
    iGraphicsKitJNI.IGFXCamera_setAspectRatio(swigCPtr, aspectRatio);
  }

  @SuppressWarnings("unused")
  public void setAutomaticAspectRatio(boolean enable) {
    iGraphicsKitJNI.IGFXCamera_setAutomaticAspectRatio(swigCPtr, enable);
  }

  /**
   * Sets both clip distances in one native call rather than through setNearClipDistance and
   * setFarClipDistance separately.
   */
  @SuppressWarnings("unused")
  public void setDepthClipDistances(float nearClip, float farClip) {
    iGraphicsKitJNI.IGFXCamera_setDepthClipDistances(swigCPtr, nearClip, farClip);
  }

  @SuppressWarnings("unused")
  public void setFarClipDistance(float distance) {
    iGraphicsKitJNI.IGFXCamera_setFarClipDistance(swigCPtr, distance);
  }

  public void setFieldOfView(IGFXRadians fieldOfView) {
    iGraphicsKitJNI.IGFXCamera_setFieldOfView(swigCPtr, fieldOfView);
  }

  @SuppressWarnings("unused")
  public void setNearClipDistance(float distance) {
    iGraphicsKitJNI.IGFXCamera_setNearClipDistance(swigCPtr, distance);
  }

  public void setOrthographicWindowSize(float width, float height) {
    iGraphicsKitJNI.IGFXCamera_setOrthographicWindowSize(swigCPtr, width, height);
  }

  public void setPolygonMode(IGFXPolygonMode mode) {
    // Passing null for mode throws NullPointerException from swigValue() before any native call.
    iGraphicsKitJNI.IGFXCamera_setPolygonMode(swigCPtr, mode.swigValue());
  }

  public void setProjectionMatrix(IGFXMatrix value, boolean dxNdc) {
    // The two setProjectionMatrix overloads reach different native entry points: this one also
    // passes dxNdc and the other omits it. A null matrix is sent as address 0 via getCPtr.
    iGraphicsKitJNI.IGFXCamera_setProjectionMatrix__SWIG_0(swigCPtr, IGFXMatrix.getCPtr(value), dxNdc);
  }

  @SuppressWarnings("unused")
  public void setProjectionMatrix(IGFXMatrix value) {
    iGraphicsKitJNI.IGFXCamera_setProjectionMatrix__SWIG_1(swigCPtr, IGFXMatrix.getCPtr(value));
  }

  public void setProjectionMode(IGFXProjectionMode mode) {
    iGraphicsKitJNI.IGFXCamera_setProjectionMode(swigCPtr, mode.swigValue());
  }

  @SuppressWarnings("unused")
  public void setViewMatrix(IGFXMatrix value, boolean rightHanded) {
    iGraphicsKitJNI.IGFXCamera_setViewMatrix__SWIG_0(swigCPtr, IGFXMatrix.getCPtr(value), rightHanded);
  }

  @SuppressWarnings("unused")
  public void setViewMatrix(IGFXMatrix value) {
    iGraphicsKitJNI.IGFXCamera_setViewMatrix__SWIG_1(swigCPtr, IGFXMatrix.getCPtr(value));
  }

  public IGFXVector3 worldToScreen(IGFXVector3 position) {
    return iGraphicsKitJNI.IGFXCamera_worldToScreen(swigCPtr, position);
  }

  public IGFXCamera() {
    this(iGraphicsKitJNI.new_IGFXCamera(), true);
  }

}
