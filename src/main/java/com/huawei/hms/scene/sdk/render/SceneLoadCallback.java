/*
 * Passes a finished native model load on to the user listener, turning the handle into the
 * ModelResource cached for it; only the listener is kept.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

/**
 * Scene loading callback.
 *
 */
class SceneLoadCallback extends ResourceManager.ModelLoadListener {
    final Resource.OnLoadEventListener listener;

    SceneLoadCallback(final RenderFoundation factory, final Resource.OnLoadEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(final long handle) throws RemoteException {
        listener.onLoaded(ModelResource.getCache().getOrCreate(handle));
    }
}
