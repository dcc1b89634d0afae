// Part of the scene kit's render-engine stand-in (see Engine): scenes, their nodes and models
// placed in them, environment textures and settings, pose (morph-target) weights.
package com.huawei.hms.scene.api.impl.render;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.ISceneApi;
import com.huawei.hms.scene.api.render.model.PosePair;
import com.huawei.hms.scene.math.Vector4;

import java.util.List;

/**
 * Keeps each scene's state in the in-memory Engine, looked up by handle: an unknown scene handle
 * makes the setters do nothing and most getters give 0 or an empty array, a texture handle of 0
 * clears its slot, and a model becomes a fresh node tree, built by instantiate and place from the
 * model's roots, under an optional parent in the same scene.
 */
final class SceneApi implements ISceneApi {
    private final Engine engine;

    SceneApi(Engine engine) {
        this.engine = engine;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    private Engine.SceneObject scene(long handle) {
        return engine.find(handle, Engine.SceneObject.class);
    }

    private void texture(long sceneHandle, String slot, long texture) {
        Engine.SceneObject scene = scene(sceneHandle);
        if (scene != null) {
            if (texture == 0L) {
                scene.textures.remove(slot);
            } else {
                scene.textures.put(slot, texture);
            }
        }
    }

    @Override
    public void setSkyBoxTexture(long scene, long texture) {
        texture(scene, "skyBox", texture);
    }

    @Override
    public void setSpecularEnvTexture(long scene, long texture) {
        texture(scene, "specularEnv", texture);
    }

    @Override
    public void setDiffuseEnvTexture(long scene, long texture) {
        texture(scene, "diffuseEnv", texture);
    }

    @Override
    public void clearSkyBoxTexture(long scene) {
        texture(scene, "skyBox", 0L);
    }

    @Override
    public void clearSpecularEnvTexture(long scene) {
        texture(scene, "specularEnv", 0L);
    }

    @Override
    public void clearDiffuseEnvTexture(long scene) {
        texture(scene, "diffuseEnv", 0L);
    }

    @Override
    public long createNodeFromModel(long scene, long model) {
        return instantiate(scene, model, 0L);
    }

    @Override
    public long createNodeFromModelAndMount(long scene, long model, long parent) {
        return instantiate(scene, model, parent);
    }

    /**
     * A node named after the model, with the model's node tree under it: names, transforms, a
     * renderable with the mesh's bounds on each mesh node, pose weights (0) for its morph targets,
     * and an animator with the model's animations on the top node when it has any.
     */
    private long instantiate(long sceneHandle, long modelHandle, long parentHandle) {
        Engine.SceneObject scene = scene(sceneHandle);
        KitApi.ModelObject model = engine.find(modelHandle, KitApi.ModelObject.class);
        Engine.NodeObject parent = parentHandle == 0L ? null : engine.node(parentHandle);
        if (scene == null || model == null || (parentHandle != 0L && (parent == null || parent.scene != scene))) {
            return 0L;
        }
        Engine.NodeObject top = engine.createNode(scene, model.model.name, parent);
        if (!model.model.animations.isEmpty()) {
            top.animations.addAll(model.model.animations);
            top.components.add("animator");
        }
        for (int root : model.model.roots) {
            place(scene, model.model, root, top);
        }
        return top.handle;
    }

    private void place(Engine.SceneObject scene, GltfReader.Model model, int index, Engine.NodeObject parent) {
        GltfReader.ModelNode source = model.nodes.get(index);
        Engine.NodeObject node = engine.createNode(scene, source.name, parent);
        node.position = source.translation;
        node.rotation = source.rotation;
        node.scale = source.scale;
        if (source.bounds != null) {
            node.meshBounds = source.bounds;
            node.components.add("renderable");
        }
        for (String target : source.targetNames) {
            node.poseWeights.put(target, 0f);
        }
        for (int child : source.children) {
            place(scene, model, child, node);
        }
    }

    @Override
    public long findNodeByHandle(long scene, long node) {
        return engine.findNode(scene, node);
    }

    @Override
    public long createNode(long sceneHandle, String name) {
        Engine.SceneObject scene = scene(sceneHandle);
        return scene == null ? 0L : engine.createNode(scene, name, null).handle;
    }

    @Override
    public void destroyNode(long scene, long nodeHandle) {
        Engine.NodeObject node = engine.node(nodeHandle);
        if (node != null && node.scene.handle == scene) {
            engine.destroyNode(node);
        }
    }

    @Override
    public long getActiveCameraNode(long sceneHandle) {
        Engine.SceneObject scene = scene(sceneHandle);
        return scene == null ? 0L : engine.activeCamera(scene);
    }

    @Override
    public long[] getLightNodes(long sceneHandle) {
        Engine.SceneObject scene = scene(sceneHandle);
        return scene == null ? new long[0] : engine.lightNodes(scene);
    }

    @Override
    public void setBackground(long scene, long texture) {
        texture(scene, "background", texture);
    }

    @Override
    public void setBackgroundTransform(long sceneHandle, Vector4 transform) {
        Engine.SceneObject scene = scene(sceneHandle);
        if (scene != null) {
            scene.backgroundTransform = (Vector4) Engine.copy(transform);
        }
    }

    @Override
    public void setMirror(long sceneHandle, boolean mirror) {
        Engine.SceneObject scene = scene(sceneHandle);
        if (scene != null) {
            scene.mirror = mirror;
        }
    }

    @Override
    public boolean hasPose(long scene, long node) {
        Engine.NodeObject n = engine.node(node);
        return n != null && !n.poseWeights.isEmpty();
    }

    @Override
    public List<PosePair> getPoseInfo(long scene, long node) {
        return engine.poseInfo(node);
    }

    @Override
    public void setPoseWeights(long scene, long node, List<PosePair> weights) {
        engine.setPoseWeights(node, weights);
    }

    @Override
    public void setSHCoefficients(long sceneHandle, float[] coefficients) {
        Engine.SceneObject scene = scene(sceneHandle);
        if (scene != null && coefficients != null) {
            scene.sphericalHarmonics = coefficients.clone();
        }
    }

    @Override
    public long getPhysicsWorld(long sceneHandle) {
        Engine.SceneObject scene = scene(sceneHandle);
        return scene == null ? 0L : engine.physicsWorld(scene);
    }

    @Override
    public void setFluidTexture(long scene, long texture) {
        texture(scene, "fluid", texture);
    }

    @Override
    public void clearFluidTexture(long scene) {
        texture(scene, "fluid", 0L);
    }
}
