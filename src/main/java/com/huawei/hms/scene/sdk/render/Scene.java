/*
 * Wraps one native scene handle and forwards each operation to an ISceneApi, passing the handle as
 * the first argument. The ISceneApi is obtained once per process through SceneApiHolder.
 * Node-returning calls turn the handles they get back into SceneNode objects through SceneNode's
 * registry, and setLightDirection combines these lookups with Light and SceneTransform components.
 * A RemoteException from the service is swallowed, so callers get this, a zero handle, false or an
 * empty collection instead of an error. Scene objects are built only through SceneCache, which
 * keeps one instance per non-zero handle, and the render loop drives dispatchUpdate to pass frame
 * time to registered listeners.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import app.scene.model.Duration;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultSceneApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.ISceneApi;
import com.huawei.hms.scene.api.render.model.PosePair;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scene
 * <p>
 * Scene 是图形渲染的基础设施，其中包含了场景节点、环境光、背景等信息。
 * 可以通过Scene创建、销毁场景节点，添加场景的光照、纹理等信息
 *
 */
public class Scene {

    /**
     * In this class the logger is written only when SceneApiHolder falls back to DefaultSceneApi.
     */
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * Native scene handle; it is non-zero for every instance, because the private constructor is
     * called only from SceneCache, which refuses handle 0.
     */
    private final long handle;

    /**
     * Listeners are kept in registration order, and duplicates are kept, so a listener added twice
     * runs twice per frame.
     */
    private List<OnUpdateEventListener> listeners = new ArrayList<>();

    /**
     * Private so that instances come only from SceneCache.getOrCreateScene, which keeps one Scene
     * per handle.
     */
    private Scene(long handle) {
        this.handle = handle;
    }

    /**
     * The first call triggers SceneApiHolder's static initializer, and the api chosen there is
     * then fixed for the rest of the process because the field is static final.
     */
    static ISceneApi getSceneApi() {
        return SceneApiHolder.api;
    }

    /**
     * Uses the holder-class idiom, so the single SceneCache is created on the first call and the
     * JVM guarantees it is built once.
     */
    static SceneCache getSceneCache() {
        return SceneCache.SceneCacheHolder.INSTANCE;
    }

    /**
     * 清除镜面环境纹理
     *
     * @return Scene
     */
    public Scene clearSpecularEnvTexture() {
        // As in every setter and clear method here, a RemoteException is dropped and the method
        // still returns this, so a failed remote call is invisible to the caller.
        try {
            getSceneApi().clearSpecularEnvTexture(this.handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 获取场景句柄
     * 保留接口
     * @return 句柄
     */
    long getHandle() {
        return this.handle;
    }

    /**
     * 渲染循环中调用
     *
     * @param dt 耗时
     */
    void dispatchUpdate(Duration dt) {
        // Listeners run on the caller's thread in the order they were added; adding a listener
        // from inside onUpdate would make the ArrayList iterator throw
        // ConcurrentModificationException.
        for (OnUpdateEventListener listener : listeners) {
            listener.onUpdate(dt);
        }
    }

    /**
     * 设置update监听
     *
     * @param onUpdateEventListener 监听接口
     */
    public void addOnUpdateEventListener(OnUpdateEventListener onUpdateEventListener) {
        // The null check runs before the add, so a null listener never reaches the list and
        // dispatchUpdate cannot hit a null entry.
        Preconditions2.requireNotNullOrThrow(onUpdateEventListener,
                new ParamsException(500001, "onUpdateEventListener can not be null"));
        this.listeners.add(onUpdateEventListener);
    }

    /**
     * 清除漫射环境纹理
     *
     * @return Scene
     */
    public Scene clearDiffuseEnvTexture() {
        try {
            getSceneApi().clearDiffuseEnvTexture(this.handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 清除流体纹理
     *
     * @return Scene
     */
    public Scene clearFluidTexture() {
        // Same pattern as the other clear methods: only the service call is made, and nothing is
        // cached on the Java side that would need resetting.
        try {
            getSceneApi().clearFluidTexture(this.handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 清除天空盒纹理
     *
     * @return Scene
     */
    public Scene clearSkyBoxTexture() {
        try {
            getSceneApi().clearSkyBoxTexture(this.handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 创建空的场景节点
     *
     * 创建一个空的SceneNode，并返回它的引用。
     *
     * @return 场景节点
     */
    public SceneNode createNode() {
        long nodeHandle = 0;
        // 0默认非法句柄
        try {
            // An empty name is passed for an unnamed node; if the call throws, nodeHandle stays 0
            // and that value is still handed to the registry.
            nodeHandle = getSceneApi().createNode(this.handle, "");
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.getRegistry().obtain(nodeHandle);
    }

    /**
     * 创建命名的场景节点
     *
     *
     * @param name 节点名
     * @return SceneNode
     */
    public SceneNode createNamedNode(String name) {
        // Null is rejected, but an empty name is allowed and then makes the same service call as
        // createNode.
        Preconditions2.requireNotNullOrThrow(name, new ParamsException(500001, "name can not be null"));
        long nodeHandle = 0;
        try {
            nodeHandle = getSceneApi().createNode(this.handle, name);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.getRegistry().obtain(nodeHandle);
    }

    /**
     * 从模型创建节点
     *
     * 通过加载模型资源创建一个场景节点到场景中， 返回新创建的场景节点的引用。
     *
     * @param model 模型数据
     * @return 场景节点
     */
    public SceneNode createNodeFromModel(ModelResource model)  {
        Preconditions2.requireNotNullOrThrow(model, new ParamsException(500001, "model can not be null"));
        long nodeHandle = 0;
        try {
            nodeHandle = getSceneApi().createNodeFromModel(this.handle, model.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.getRegistry().obtain(nodeHandle);
    }

    /**
     * 从模型创建节点并挂载
     *
     * 通过加载模型资源创建一个场景节点到场景中，并使用node作为其父节点。返回新创建的场景节点的引用。
     *
     * @param model 模型数据
     * @param parent   父节点
     * @return 场景节点
     */
    public SceneNode createNodeFromModelAndMount(ModelResource model, SceneNode parent) {
        Preconditions2.requireNotNullOrThrow(model, new ParamsException(500001, "model can not be null"));
        Preconditions2.requireNotNullOrThrow(parent, new ParamsException(500001, "parent can not be null"));
        long nodeHandle = 0;
        try {
            // The service creates the node and attaches it under parent in one call, so no
            // separate mount step follows.
            nodeHandle = getSceneApi().createNodeFromModelAndMount(this.handle, model.getHandle(), parent.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.getRegistry().obtain(nodeHandle);
    }

    /**
     * 销毁场景节点
     *
     * @param node 需要销毁的节点
     * @return Scene
     */
    public Scene destroyNode(SceneNode node) {
        Preconditions2.requireNotNullOrThrow(node, new ParamsException(500001, "node can not be null"));
        try {
            getSceneApi().destroyNode(this.handle, node.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // The registry entry is released even when the remote destroy threw, so the Java-side node
        // is dropped whatever the native state is.
        SceneNode.getRegistry().release(node);
        return this;
    }

    /**
     * 通过句柄查找节点
     *
     * @param nodeHandle 需要查找的节点的句柄
     * @return 返回句柄对应的场景节点的管理对象
     */
    public SceneNode findNodeByHandle(long nodeHandle) {
        long nativeNodeHandle = 0;
        try {
            // The caller's handle is only a query; the handle the service returns, or 0 on
            // failure, is what goes to the registry.
            nativeNodeHandle = getSceneApi().findNodeByHandle(this.handle, nodeHandle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.getRegistry().obtain(nativeNodeHandle);
    }

    /**
     * 获取场景中所有具有灯光属性的场景节点
     *
     * @return 灯光节点列表
     */
    public List<SceneNode> getLightNodes() {
        // Starts as an empty array so that a failed remote call yields an empty list rather than
        // null.
        long[] nodes = {};
        try {
            nodes = getSceneApi().getLightNodes(this.handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        List<SceneNode> lightNodes = new ArrayList<>();

        // Each primitive long is boxed to Long by the enhanced for; the list keeps the service's
        // order, which setLightDirection relies on to pick the first directional light.
        for (Long nodeHandle : nodes) {
            lightNodes.add(SceneNode.getRegistry().obtain(nodeHandle));
        }

        return lightNodes;
    }

    /**
     * 获取当前Scene正在使用的相机视角
     *
     * @return 场景节点
     */
    public SceneNode getActiveCameraNode()  {
        long cameraHandle = 0;
        try {
            cameraHandle = getSceneApi().getActiveCameraNode(this.handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.getRegistry().obtain(cameraHandle);
    }

    /**
     * 获取节点表情权重
     *
     * @param node node对象
     * @return map集合
     */
    public Map<String, Float> getPoseWeights(SceneNode node) {
        Preconditions2.requireNotNullOrThrow(node, new ParamsException(500001, "node can not be null"));
        // If getPoseInfo throws, the exception comes before any put, so the caller gets an empty
        // map.
        HashMap<String, Float> poseInfo = new HashMap<>(0);
        try {
            List<PosePair> poseArray = getSceneApi().getPoseInfo(this.handle, node.getHandle());
            for (PosePair posePair : poseArray) {
                // A name repeated in the service's list keeps only its last weight, since
                // HashMap.put overwrites.
                poseInfo.put(posePair.getName(), posePair.getWeight());
            }
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return poseInfo;
    }

    /**
     * 设置漫射环光纹理
     *
     * @param diffuseEnvTexture 漫射环纹理
     * @return Scene
     */
    public Scene setDiffuseEnvTexture(Texture diffuseEnvTexture) {
        // A null texture throws ParamsException before any remote call; only the texture's handle
        // is sent to the service.
        Preconditions2.requireNotNullOrThrow(diffuseEnvTexture, new ParamsException(500001, "texture can not be null"));
        try {
            getSceneApi().setDiffuseEnvTexture(this.handle, diffuseEnvTexture.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 节点是否有表情
     *
     * @param node node对象
     * @return true表示有表情
     */
    public boolean hasPose(SceneNode node) {
        Preconditions2.requireNotNullOrThrow(node, new ParamsException(500001, "node can not be null"));
        boolean hasPose = false;
        try {
            hasPose = getSceneApi().hasPose(this.handle, node.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return hasPose;
    }


    /**
     * Gets Component
     *
     * @param descriptor Factory that creates the component for this scene
     * @param <T>        Identify the component to get
     * @return Instance of component after obtaining
     */
    public <T extends NativeResource> T getComponent(NativeResource.Factory<T> descriptor) {
        Preconditions2.requireNotNullOrThrow(descriptor, new ParamsException(500001, "descriptor can not be null"));
        // Nothing is cached here: each call asks the factory to create a component for this scene,
        // so whether two calls return the same object depends on the factory.
        return descriptor.create(this);
    }

    /**
     * 设置背景纹理
     *
     * @param bgTexture 背景纹理
     * @return Scene
     */
    public Scene setBackground(Texture bgTexture) {
        Preconditions2.requireNotNullOrThrow(bgTexture, new ParamsException(500001, "texture can not be null"));
        try {
            getSceneApi().setBackground(this.handle, bgTexture.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置背景变换
     *
     * @param bgTransform 变换
     * @return Scene
     */
    public Scene setBackgroundTransform(Vector4 bgTransform) {
        // The backend check comes before the null check, so with a non-GLES backend
        // OperationException is thrown even for a null transform; the backend is whatever Property
        // SceneKit held at initialization.
        if (SceneKit.getInstance().getProperty().getBackend() != SceneKit.Property.GraphicsBackend.GLES) {
            throw new OperationException(400002, "api is not support vulkan");
        }
        Preconditions2.requireNotNullOrThrow(bgTransform, new ParamsException(500001, "transform can not be null"));
        try {
            getSceneApi().setBackgroundTransform(this.handle, bgTransform);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置镜像
     *
     * @param enable 启用
     * @return Scene
     */
    public Scene setMirror(boolean enable) {
        try {
            // The flag is passed straight to the service; there is no argument to validate.
            getSceneApi().setMirror(this.handle, enable);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置流体纹理
     *
     * @param fluidTexture 流体纹理
     * @return Scene
     */
    public Scene setFluidTexture(Texture fluidTexture) {
        Preconditions2.requireNotNullOrThrow(fluidTexture, new ParamsException(500001, "texture can not be null"));
        try {
            getSceneApi().setFluidTexture(this.handle, fluidTexture.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置节点表情权重
     *
     * @param node  node
     * @param pose  poseName与weight的映射
     * @return Scene
     */
    public Scene setPoseWeights(SceneNode node, Map<String, Float> pose) {
        Preconditions2.requireNotNullOrThrow(node, new ParamsException(500001, "node can not be null"));
        try {
            List<PosePair> weights = new ArrayList<>();
            // Each entry becomes a PosePair in the map's key-set order, so a HashMap argument
            // gives no fixed order in the list sent to the service.
            for (String name : pose.keySet()) {
                weights.add(new PosePair(name, pose.get(name)));
            }
            getSceneApi().setPoseWeights(this.handle, node.getHandle(), weights);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置天空盒纹理
     *
     * @param skyBoxTexture 天空盒纹理
     * @return Scene
     */
    public Scene setSkyBoxTexture(Texture skyBoxTexture) {
        Preconditions2.requireNotNullOrThrow(skyBoxTexture, new ParamsException(500001, "texture can not be null"));
        try {
            getSceneApi().setSkyBoxTexture(this.handle, skyBoxTexture.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置球谐
     *
     * @param sphericalHarmonics 球谐
     * @return Scene
     */
    public Scene setSphericalHarmonics(float[] sphericalHarmonics) {
        try {
            // No null or length check is made here; the array is passed to the service as given.
            getSceneApi().setSHCoefficients(this.handle, sphericalHarmonics);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Points the scene's directional light (the first one, or a new node "directionalLight" when there is none)
     * along the direction x, y, z it shines in; w is not used.
     *
     * @param direction direction of the light
     * @return Scene
     */
    public Scene setLightDirection(Vector4 direction) {
        // Example: direction (1, 0, 0, 5) ignores the 5, the node at the origin looks at (1, 0,
        // 0), its -z axis points along +x and the light shines along +x.
        Preconditions2.requireNotNullOrThrow(direction, new ParamsException(500001, "direction can not be null"));
        SceneNode lightNode = null;
        // Takes the first light node whose Light type is DIRECTIONAL in getLightNodes order; any
        // other directional lights are left unchanged.
        for (SceneNode node : getLightNodes()) {
            if (node.getComponent(Light.getFactory()).getType() == Light.Type.DIRECTIONAL) {
                lightNode = node;
                break;
            }
        }
        // Reached when no directional light was found, including when getLightNodes returned an
        // empty list after a failed remote call; a named node is then created and given a
        // directional Light component.
        if (lightNode == null) {
            lightNode = createNamedNode("directionalLight");
            lightNode.createComponent(Light.getFactory()).setType(Light.Type.DIRECTIONAL);
        }
        // The light shines along the node's -z axis.
        lightNode.getComponent(SceneTransform.getCreator())
                .lookAt(Vector3.ZERO, new Vector3(direction.x, direction.y, direction.z), Vector3.UP);
        return this;
    }

    /**
     * 设置镜面环纹理
     *
     * @param specularEnvTexture 镜面环纹理
     * @return Scene
     */
    public Scene setSpecularEnvTexture(Texture specularEnvTexture) {
        Preconditions2.requireNotNullOrThrow(specularEnvTexture, new ParamsException(500001, "texture can not be null"));
        try {
            getSceneApi().setSpecularEnvTexture(this.handle, specularEnvTexture.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Receives the elapsed time that the render loop passes to dispatchUpdate.
     */
    public interface OnUpdateEventListener {
        /**
         * onUpdate监听
         *
         * @param dt 耗时
         */
        void onUpdate(Duration dt);
    }

    /**
     * Maps native handles to Scene objects so the same handle always yields the same Scene, and
     * with it the same listener list.
     */
    static class SceneCache {
        private final Map<Long, Scene> scenes = new HashMap<>();

        private SceneCache() {
        }

        /**
         * Example: handle 0 returns null and stores nothing; handle 42 creates and stores a Scene
         * on the first call and returns that same object on later calls.
         */
        Scene getOrCreateScene(long handle) {
            if (handle == 0) {
                return null;
            }
            if (scenes.containsKey(handle)) {
                return scenes.get(handle);
            } else {
                Scene scene = new Scene(handle);
                scenes.put(handle, scene);
                return scene;
            }
        }

        /**
         * Removal is by handle, so a later getOrCreateScene for that handle builds a fresh Scene
         * with no listeners.
         */
        void removeScene(Scene scene) {
            scenes.remove(scene.getHandle());
        }

        private static final class SceneCacheHolder {
            private static final SceneCache INSTANCE = new SceneCache();
        }
    }

    private static class SceneApiHolder {
        private static final ISceneApi api;

        static {
            ISceneApi iSceneApi = null;
            // The creator comes from ApiCreatorLoader, which SceneKit fills by calling load during
            // initialization.
            IRenderApiCreator creator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            if (creator != null) {
                try {
                    iSceneApi = creator.createSceneApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }
            // Reached both when the creator is null and when createSceneApi threw; the error is
            // logged and DefaultSceneApi is kept from then on, since api is final.
            if (iSceneApi == null) {
                logger.logError("failed to create scene api, SceneKit module is not ready");
                iSceneApi = new DefaultSceneApi();
            }
            api = iSceneApi;
        }
    }
}
