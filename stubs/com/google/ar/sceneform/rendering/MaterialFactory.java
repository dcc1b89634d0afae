// Stand-in for Sceneform (com.google.ar.sceneform.rendering): makes materials (at once).
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

public final class MaterialFactory {
    private MaterialFactory() {
    }

    /**
     * The context is unused here, and the future is already complete. Sceneform loads the material
     * through the context.
     */
    public static CompletableFuture<Material> makeOpaqueWithColor(Context context, Color color) {
        return CompletableFuture.completedFuture(new Material(color.argb | 0xFF000000));
    }
}
