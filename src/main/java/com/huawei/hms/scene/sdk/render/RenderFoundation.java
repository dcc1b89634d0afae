/*
 * Provides a lazily created process-wide singleton whose reset asks the Kit's node ResourceManager
 * to run gc. FileExtensions groups the lowercase extensions for models (gltf, glb) and for
 * textures (dds, png).
 */
package com.huawei.hms.scene.sdk.render;

import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.util.Arrays;
import java.util.List;

public class RenderFoundation {
    static {
        SubTagLogger.create("RenderFoundation");
    }

    private RenderFoundation() {
    }

    public static RenderFoundation getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void reset(){
        ResourceManager node = Kit.getInstance().getNode();
        node.gc();
    }

    private static class InstanceHolder {
        private static final RenderFoundation INSTANCE = new RenderFoundation();
    }

    final static class FileExtensions {
        static final List<String> MODEL_EXTENSIONS = Arrays.asList("gltf", "glb");
        static final List<String> TEXTURE_EXTENSIONS = Arrays.asList("dds", "png");
    }

}
