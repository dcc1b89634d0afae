/*
 * Hands a texture that finished loading from the file system to the user listener, as the Texture
 * cached for its handle; a handle of 0 reaches the listener as null.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

/**
 * Texture loading callback.
 *
 */
class TextureCallback extends ResourceManager.TextureLoadListener {
    final Resource.OnLoadEventListener listener;

    TextureCallback(final RenderFoundation factory,
                    final Resource.OnLoadEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(final long handle) throws RemoteException {
        listener.onLoaded(Texture.cache().getOrCreate(handle));
    }
}
