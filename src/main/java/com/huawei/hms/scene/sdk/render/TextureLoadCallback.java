/*
 * Completion callback for asset texture loads: it maps the native handle to its cached Texture, or
 * null for 0, and passes it to the user listener.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

/**
 * Texture loading callback.
 *
 */
class TextureLoadCallback extends ResourceManager.TextureLoadListener {
    final Resource.OnLoadEventListener listener;

    TextureLoadCallback(final RenderFoundation factory,
                        final Resource.OnLoadEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(final long handle) throws RemoteException {
        listener.onLoaded(Texture.cache().getOrCreate(handle));
    }
}
