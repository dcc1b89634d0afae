/*
 * Gives Java code a handle on a native list of resources, forwarding each operation with the
 * stored native address. Reading an element asks the resource for its type and returns a matching
 * subclass wrapper, so callers can cast a texture, animation or one of three material kinds. The
 * public constructors own the new list, and delete frees it once.
 */
package com.huawei.igraphicskit;

public class ResourceVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ResourceVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResourceVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(ResourceVector obj, boolean setMemOwn) {
    if (obj != null) obj.swigCMemOwn = setMemOwn;
    return getCPtr(obj);
  }

  /**
   * Frees the native list only when owned; the address is zeroed either way, so repeated calls are
   * harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_ResourceVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXResource x) {
    iGraphicsKitJNI.ResourceVector_add(swigCPtr, IGFXResource.getCPtr(x));
  }

  public long capacity() {
    return iGraphicsKitJNI.ResourceVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.ResourceVector_clear(swigCPtr);
  }

  public IGFXResource get(int i) {
    long cPtr = iGraphicsKitJNI.ResourceVector_get(swigCPtr, i);
    // A zero address from native becomes null before any type query is made.
    if(cPtr == 0) return null;
    // This temporary wrapper, built without ownership, is used only to query the type and is
    // returned when no subclass matches.
    IGFXResource _igfxResource = new IGFXResource(cPtr, false);
    IGFXResourceType igfxResourceType = _igfxResource.getResourceType();

    // For example, a resource whose type is TEXTURE comes back as IGFXTexture built on the same
    // address, with ownership false.
    if(igfxResourceType == IGFXResourceType.TEXTURE) {
      return new IGFXTexture(IGFXResource.getCPtrAndSetMemOwn(_igfxResource, false), false);
    } else if(igfxResourceType == IGFXResourceType.MATERIAL) {
      // Materials need a second query on the material type to pick the concrete subclass.
      IGFXMaterial _igfxMaterial = new IGFXMaterial(IGFXResource.getCPtrAndSetMemOwn(_igfxResource, false), false);
      IGFXMaterialType igfMaterialtType = _igfxMaterial.getMaterialType();
      if (igfMaterialtType == IGFXMaterialType.GLTF) {
        return new IGFXGLTFMaterial(IGFXMaterial.getCPtrAndSetMemOwn(_igfxMaterial, false), false);
      } else if (igfMaterialtType == IGFXMaterialType.GLTF_MULTIPASS) {
        return new IGFXGLTFMultiPassMaterial(IGFXMaterial.getCPtrAndSetMemOwn(_igfxMaterial, false), false);
      } else if (igfMaterialtType == IGFXMaterialType.PBR_METALLIC_ROUGHNESS) {
        return new IGFXPBRMetallicRoughnessMaterial(IGFXMaterial.getCPtrAndSetMemOwn(_igfxMaterial, false), false);
      }
    } else if(igfxResourceType == IGFXResourceType.ANIMATION) {
      return new IGFXAnimation(IGFXResource.getCPtrAndSetMemOwn(_igfxResource, false), false);
    }

    // Reached for types other than texture, material and animation, and for materials whose
    // material type matches none of the three checked.
    return _igfxResource;
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.ResourceVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.ResourceVector_reserve(swigCPtr, n);
  }

  public void set(int i, IGFXResource val) {
    iGraphicsKitJNI.ResourceVector_set(swigCPtr, i, IGFXResource.getCPtr(val));
  }

  public long size() {
    return iGraphicsKitJNI.ResourceVector_size(swigCPtr);
  }

  public ResourceVector() {
    this(iGraphicsKitJNI.new_ResourceVector__SWIG_0(), true);
  }

  public ResourceVector(long n) {
    this(iGraphicsKitJNI.new_ResourceVector__SWIG_1(n), true);
  }

}
