/*
 * Wraps one native resource-manager handle and routes each texture, model and cleanup request
 * through the kit API, passing that handle first. Loads are asynchronous: results come back
 * through the binder listener stubs declared at the bottom, and asset loads wrap the Context in an
 * ObjectWrapper so it can cross the binder. Every remote failure is swallowed, so callers get no
 * error signal.
 */
package com.huawei.hms.scene.sdk.render;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.scene.api.render.listener.IOnModelLoadEventListener;
import com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;

class ResourceManager {

  private final long handle;

  ResourceManager(long handle) {
    this.handle = handle;
  }

  Texture createOesTexture(String name, int width, int height) {
    // If the remote call fails the handle stays 0, and the texture cache is still asked for an
    // entry, so a wrapper keyed by 0 is returned rather than null.
    long textureHandle = 0;
    try {
      textureHandle = Kit.getApi().resourceManagerCreateOESTexture(handle, name, width, height);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return Texture.cache().getOrCreate(textureHandle);
  }

  /**
   * Asks the native side to collect resources; no state on this object changes.
   */
  void gc() {
    try {
      Kit.getApi().resourceManagerGc(handle);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
  }

  void destroyAssetBundle(ModelResource assetBundle) {
    try {
      Kit.getApi().resourceManagerDestroyAssetBundle(handle, assetBundle.getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
  }

  void destroyTexture(Texture texture) {
    try {
      Kit.getApi().resourceManagerDestroyTexture(handle, texture.getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
  }

  void loadTextureFromAssets(String uri, Context context, TextureLoadListener listener) {
    try {
      Kit.getApi().resourceManagerLoadTextureFromAssets(handle, uri, ObjectWrapper.wrap(context), listener);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
  }

  void loadModelFromAssets(String uri, Context context, ModelLoadListener listener) {
    try {
      Kit.getApi().resourceManagerLoadModelFromAssets(handle, uri, ObjectWrapper.wrap(context), listener);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
  }

  void loadModelFromFileSystem(String uri, ModelLoadListener listener) {
    try {
      Kit.getApi().resourceManagerLoadModelFromFileSystem(handle, uri, listener);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
  }

  void loadTextureFromFileSystem(String uri, TextureLoadListener listener) {
    try {
      Kit.getApi().resourceManagerLoadTextureFromFileSystem(handle, uri, listener);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
  }

  static class ResourceManagerFactory {
    private ResourceManagerFactory() {
    }

    static final class ResourceManagerFactoryHolder {
      static final ResourceManagerFactory instance = new ResourceManagerFactory();
    }
  }

  /**
   * These listener bases extend the generated binder stubs, so subclasses such as the model
   * adapter can be passed straight to the remote loaders.
   */
  abstract static class ModelLoadListener extends IOnModelLoadEventListener.Stub {

  }

  abstract static class TextureLoadListener extends IOnTextureLoadEventListener.Stub {

  }
}
