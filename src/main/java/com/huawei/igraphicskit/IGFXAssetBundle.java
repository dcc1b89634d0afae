/*
 * Wraps a native asset bundle and turns the raw addresses it returns into typed Java wrappers. The
 * instantiate methods first wrap a result in a general class and ask it for its asset, resource or
 * material type. They then rewrap the same address in the matching subclass, handing ownership
 * from the temporary wrapper to the final one. This way exactly one wrapper is responsible for
 * freeing the object. Name lists come back as StringVector wrappers that own their native vectors.
 */
package com.huawei.igraphicskit;

public class IGFXAssetBundle extends IGFXResourceManager {
  private transient long swigCPtr;

  protected IGFXAssetBundle(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXAssetBundle_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXAssetBundle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXAssetBundle obj, boolean newMemoryOwn) {
    if (obj != null) { obj.swigCMemOwn = newMemoryOwn; }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAssetBundle(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public StringVector getAssetNames(IGFXAssetType assetType) {
    // A null assetType throws NullPointerException before the native call; the returned vector is
    // owned by the new wrapper.
    return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getAssetNames__SWIG_0(swigCPtr, assetType.swigValue()), true);
  }

  public StringVector getAssetNames() {
    return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getAssetNames__SWIG_1(swigCPtr), true);
  }

  public IGFXKit getKit() {
    // Built with ownership false and without a zero check, so a zero address still yields a
    // non-null IGFXKit.
    return new IGFXKit(iGraphicsKitJNI.IGFXAssetBundle_getKit(swigCPtr), false);
  }

  public String getName() {
    return iGraphicsKitJNI.IGFXAssetBundle_getName(swigCPtr);
  }

  public StringVector getResourceNames(IGFXResourceType resourceType) {
    return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getResourceNames__SWIG_0(swigCPtr, resourceType.swigValue()), true);
  }

  public StringVector getResourceNames() {
    return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getResourceNames__SWIG_1(swigCPtr), true);
  }

  public StringVector getRootNames() {
    return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getRootNames(swigCPtr), true);
  }

  public IGFXNode instantiateAllAssets() {
    long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateAllAssets(swigCPtr);
    if (cPtr == 0) {
      return null;
    }
    // The result is non-owning, so every rewrap below also passes false.
    IGFXNode cPtrNew = new IGFXNode(cPtr, false);
    // The temporary wrapper is needed to query the asset type through native code before the final
    // class can be chosen.
    switch(cPtrNew.getAssetType()) {
    case OBJECT:
      // Clearing the temporary's flag is a no-op here, since it never owned the node.
      cPtrNew = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), false);
      break;
    case CAMERA:
      cPtrNew = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), false);
      break;
    case LIGHT:
      cPtrNew = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), false);
      break;
    case TEXT:
      cPtrNew = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), false);
      break;
    case PARTICLE_SYSTEM:
      cPtrNew = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), false);
      break;
    case BONE:
      cPtrNew = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), false);
      break;
    case DEBUG_DRAWER:
      cPtrNew = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), false);
      break;
    case LINE_RENDERER:
      cPtrNew = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), false);
      break;
    // Unlisted asset types stay as a plain IGFXNode over the same address.
    default:
      break;
    }
    return cPtrNew;
  }

  public void instantiateAnimations(IGFXScene scene) {
    iGraphicsKitJNI.IGFXAssetBundle_instantiateAnimations(swigCPtr, IGFXScene.getCPtr(scene));
  }

  public IGFXNode instantiateAsset(String assetName, IGFXAssetType assetType) {
    long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateAsset__SWIG_0(swigCPtr, assetName, assetType.swigValue());
    if (cPtr == 0) {
      return null;
    }
    // Unlike instantiateAllAssets, the result is owned by the Java side.
    IGFXNode cPtrNew = new IGFXNode(cPtr, true);
    switch(cPtrNew.getAssetType()) {
    case OBJECT:
      // Ownership moves from the temporary to the subclass wrapper: the temporary's flag is
      // cleared before the new owner is built, so only one wrapper frees the node. For example, a
      // CAMERA asset ends up as an owning IGFXCamera, and the dropped IGFXNode no longer owns
      // anything.
      cPtrNew = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case CAMERA:
      cPtrNew = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case LIGHT:
      cPtrNew = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case TEXT:
      cPtrNew = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case PARTICLE_SYSTEM:
      cPtrNew = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case BONE:
      cPtrNew = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case DEBUG_DRAWER:
      cPtrNew = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case LINE_RENDERER:
      cPtrNew = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    default:
      break;
    }
    return cPtrNew;
  }

  /**
   * Same as the typed overload, but without an asset type argument; it calls a separate native
   * entry point.
   */
  public IGFXNode instantiateAsset(String assetName) {
    long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateAsset__SWIG_1(swigCPtr, assetName);
    if (cPtr == 0) {
      return null;
    }
    IGFXNode cPtrNew = new IGFXNode(cPtr, true);
    switch(cPtrNew.getAssetType()) {
    case OBJECT:
      cPtrNew = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case CAMERA:
      cPtrNew = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case LIGHT:
      cPtrNew = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case TEXT:
      cPtrNew = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case PARTICLE_SYSTEM:
      cPtrNew = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case BONE:
      cPtrNew = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case DEBUG_DRAWER:
      cPtrNew = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    case LINE_RENDERER:
      cPtrNew = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(cPtrNew, false), true);
      break;
    default:
      break;
    }
    return cPtrNew;
  }

  public IGFXScene instantiateDefaultScene() {
    long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateDefaultScene(swigCPtr);
    // Zero becomes null; otherwise the caller's IGFXScene owns the native scene.
    return (cPtr == 0) ? null : new IGFXScene(cPtr, true);
  }

  public void instantiateEnvironmentMaps(IGFXScene scene) {
    iGraphicsKitJNI.IGFXAssetBundle_instantiateEnvironmentMaps(swigCPtr, IGFXScene.getCPtr(scene));
  }

  public IGFXResource instantiateResource(String resourceName, IGFXResourceType resourceType) {
    long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateResource__SWIG_0(swigCPtr, resourceName, resourceType.swigValue());
    if (cPtr == 0) {
      return null;
    }
    // The owning temporary is used only to read the resource type before ownership is passed on.
    IGFXResource cPtrNew = new IGFXResource(cPtr, true);
    IGFXResourceType newType = cPtrNew.getResourceType();
    if(newType == IGFXResourceType.TEXTURE) {
      cPtrNew = new IGFXTexture(IGFXResource.getCPtrAndSetMemOwn(cPtrNew, false), true);
    }
    else if(newType == IGFXResourceType.MATERIAL) {
      // Materials take a second step: ownership first moves to an IGFXMaterial so its material
      // type can be read, then moves again to the specific material class.
      IGFXMaterial newCPtrNew = new IGFXMaterial(IGFXResource.getCPtrAndSetMemOwn(cPtrNew, false), true);
      IGFXMaterialType matType = newCPtrNew.getMaterialType();
      if(matType == IGFXMaterialType.GLTF) {
        cPtrNew = new IGFXGLTFMaterial(IGFXMaterial.getCPtrAndSetMemOwn(newCPtrNew, false), true);
      }
      else if(matType == IGFXMaterialType.GLTF_MULTIPASS) {
        cPtrNew = new IGFXGLTFMultiPassMaterial(IGFXMaterial.getCPtrAndSetMemOwn(newCPtrNew, false), true);
      }
      else if(matType == IGFXMaterialType.PBR_METALLIC_ROUGHNESS) {
        cPtrNew = new IGFXPBRMetallicRoughnessMaterial(IGFXMaterial.getCPtrAndSetMemOwn(newCPtrNew, false), true);
      }
      else {
        // Other material types keep the owning IGFXMaterial itself, so no ownership change is
        // needed.
        cPtrNew = newCPtrNew;
      }
    }
    else if(newType == IGFXResourceType.ANIMATION) {
      // Resource types other than texture, material and animation are returned as the owning
      // IGFXResource temporary.
      cPtrNew = new IGFXAnimation(IGFXResource.getCPtrAndSetMemOwn(cPtrNew, false), true);
    }
    return cPtrNew;
  }

  /**
   * Same conversion as the typed overload, but it calls the native entry point that takes no type
   * argument.
   */
  public IGFXResource instantiateResource(String resourceName) {
    long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateResource__SWIG_1(swigCPtr, resourceName);
    if (cPtr == 0) {
      return null;
    }
    IGFXResource cPtrNew = new IGFXResource(cPtr, true);
    IGFXResourceType newType = cPtrNew.getResourceType();
    if(newType == IGFXResourceType.TEXTURE) {
      cPtrNew = new IGFXTexture(IGFXResource.getCPtrAndSetMemOwn(cPtrNew, false), true);
    }
    else if(newType == IGFXResourceType.MATERIAL) {
      IGFXMaterial newCPtrNew = new IGFXMaterial(IGFXResource.getCPtrAndSetMemOwn(cPtrNew, false), true);
      IGFXMaterialType matType = newCPtrNew.getMaterialType();
      if(matType == IGFXMaterialType.GLTF) {
        cPtrNew = new IGFXGLTFMaterial(IGFXMaterial.getCPtrAndSetMemOwn(newCPtrNew, false), true);
      }
      else if(matType == IGFXMaterialType.GLTF_MULTIPASS) {
        cPtrNew = new IGFXGLTFMultiPassMaterial(IGFXMaterial.getCPtrAndSetMemOwn(newCPtrNew, false), true);
      }
      else if(matType == IGFXMaterialType.PBR_METALLIC_ROUGHNESS) {
        cPtrNew = new IGFXPBRMetallicRoughnessMaterial(IGFXMaterial.getCPtrAndSetMemOwn(newCPtrNew, false), true);
      }
      else {
        cPtrNew = newCPtrNew;
      }
    }
    else if(newType == IGFXResourceType.ANIMATION) {
      cPtrNew = new IGFXAnimation(IGFXResource.getCPtrAndSetMemOwn(cPtrNew, false), true);
    }
    return cPtrNew;
  }

  public void releaseCache() {
    iGraphicsKitJNI.IGFXAssetBundle_releaseCache(swigCPtr);
  }

}
