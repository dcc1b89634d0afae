/*
 * Adapts the binder model-load callback to the public listener, turning the reported asset-bundle
 * handle into the shared cached ModelResource for that handle.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

class ModelLoadListenerAdapter extends ResourceManager.ModelLoadListener {

  final Resource.OnLoadEventListener listener;

  ModelLoadListenerAdapter(RenderFoundation foundation, Resource.OnLoadEventListener listener) {
    this.listener = listener;
  }

  @Override
  public void onLoaded(final long assetBundleHandle) throws RemoteException {
    listener.onLoaded(ModelResource.getCache().getOrCreate(assetBundleHandle));
  }
}
