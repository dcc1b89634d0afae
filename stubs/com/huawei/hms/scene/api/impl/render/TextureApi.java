// Part of the scene kit's render-engine stand-in (see Engine): a texture's GL name. There is no GL
// context, so the names are numbers the engine hands out, unique per texture.
package com.huawei.hms.scene.api.impl.render;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.ITextureApi;

final class TextureApi implements ITextureApi {
    private final Engine engine;

    TextureApi(Engine engine) {
        this.engine = engine;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int getTexIdGL(long handle) {
        KitApi.TextureObject texture = engine.find(handle, KitApi.TextureObject.class);
        return texture == null ? -1 : texture.glId;
    }
}
