package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.ITextureApi;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultTextureApi implements ITextureApi {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int getTexIdGL(long handle) {
        return 0;
    }
}
