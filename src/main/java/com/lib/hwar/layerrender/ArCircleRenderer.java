/*
 * Shows a circle ruler as two models under one rootNode: a small sphere at the edge point and a
 * ring at the centre point. Both are loaded from asset bundles and parked at a far-off position
 * until setPoints places them. When pinned, each update moves both models to the point picked from
 * the screen centre and turns the ring toward the camera; when not pinned, it rescales them by the
 * centre's distance from the camera. The ring's orientation comes from a rotation between a fixed
 * base direction and the plane normal, and setRotation can combine it with an extra rotation.
 */
package com.lib.hwar.layerrender;

import android.util.Log;

import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXResource;
import com.huawei.igraphicskit.IGFXResourceType;
import com.huawei.igraphicskit.IGFXVector3;

/**  
 *  ArCircleRenderer 是 AR 圆形尺渲染类
 *  用于显示使用圆形尺取点效果
 *
 */
public class ArCircleRenderer extends ArRulerRenderer {
    private static final String TAG7 = "ArCircleRenderer";
    
    // 从屏幕中心取点时传给 screenToWorldRay 的参数
    private static final float ANCHOR_RATIO = 0.55f;
    
    /** 默认辅助点基础缩放值 */
    private static final float DEFAULT_BASE_SCALE = 0.004f;
    
    /** 默认标记环基础缩放值 */
    private static final float DEFAULT_RING_SCALE = 4.2f;
    
    // 用于隐藏圆形尺的位置
    private static final IGFXVector3 HIDDEN_POSITION = new IGFXVector3(1000.0f, 1000.0f, 1000.0f);
    
    // 圆形尺球体的 AssetBundle 对象，通过它获取 Model 节点对应的组件等
    private IGFXAssetBundle sphereBundle = null;

    // 设置整体缩放系数，用于效果缩放
    private float baseScale = DEFAULT_BASE_SCALE;

    // 圆形尺标注点的球显示有关属性
    private IGFXNode sphereNode = null;                        // 球体平移旋转缩放状态的载体，用于设置位置等属性
    private IGFXObject sphereObject = null;                    // 球体的模型，用于设置材质等，可直接从 sphereNode 获取
    private float sphereScale = 1.0f;                // 设置球体尺寸的缩放系数
    private IGFXPBRMetallicRoughnessMaterial sphereMaterial = null;  // 球体渲染时使用的材质，用于设置颜色、透明度等渲染效果

    // 圆形尺标记环有关属性
    private float ringScale = DEFAULT_RING_SCALE;                              // 标注环的缩放值

    // 圆形尺的两点间的坐标点和圆形尺的平面的法向量
    private IGFXVector3 centerPoint;             // 圆形尺中心点
    private IGFXVector3 edgePoint = null;        // 圆形尺标注点的位置
    /**
     * This is written only by setAdsorptionPoint and read only by getAdsorptionPoint; no rendering
     * step here uses it.
     */
    private IGFXVector3 adsorptionPoint;         // 被吸附到的平面上的点

    // 表示当前新建尺子的状态
    private boolean pinned = false;             // 为 true 时每帧从屏幕中心取点更新位置，否则按相机距离更新缩放
    /**
     * Like adsorptionPoint, this is only stored and returned; no rendering step here depends on
     * it.
     */
    private boolean locked;                     // 锁定状态
    /**
     * Starts as (0, 1, 0) from the constructor. setNormal replaces it with a unit-length copy, and
     * setRotation leaves it untouched.
     */
    private IGFXVector3 normal = null;           // 圆形尺平面的法向量
    
    // 圆形尺渲染时所用的法向量端点
    private IGFXVector3 baseDirection = new IGFXVector3(0.0f, 0.0f, -1.0f);

    private IGFXAssetBundle ringBundle = null;  // 标注环的 AssetBundle 对象
    /**
     * Nothing in this class changes this value, so the ring's scale is in effect ringScale times
     * the distance factor.
     */
    private float ringBaseScale = 1.0f;   // 标注环基础缩放
    private IGFXNode ringNode = null;          // 环形模型的节点，用于设置位置等属性
    private IGFXObject ringObject = null;      // 环形模型，用于设置材质等，可通过 ringNode 获取
    private IGFXPBRMetallicRoughnessMaterial ringMaterial = null;      // 环形模型渲染材质

    /**
     * ArCircleRenderer 的初始化类接口
     * @param baseRender GraphicsKitBaseRender 的有效对象
     */
    ArCircleRenderer(GraphicsKitBaseRender baseRender) {
        // With a null baseRender the constructor returns here and leaves the kit, the nodes and
        // the materials null.
        if (baseRender == null) {
            Log.e(TAG7, "baseRender input null");
            return;
        }

        // 初始化各种渲染引擎接口对象，设置渲染器类型
        kit = baseRender.getKit();
        scene = baseRender.getScene();
        context = baseRender;
        rendererType = RendererType.CIRCLE_RENDERER;
        // The models below are created between SwitchContextToiGraphicsKit and
        // SwitchContextToOrigin, so the pair stays around all creation steps.
        kit.SwitchContextToiGraphicsKit();

        // 初始化圆形尺的父节点
        rootNode = new IGFXEmptyNode();
        
        // 圆形尺渲染对象创建
        createSphere();      // 辅助点渲染对象
        // Both helpers add their nodes to rootNode, so rootNode has to exist before either is
        // called.
        createRing();        // 标注环渲染对象

        // The default normal is only stored, not applied. The ring keeps its model orientation
        // until setNormal or setRotation turns it.
        normal = new IGFXVector3(0.0f, 1.0f, 0.0f);
        kit.SwitchContextToOrigin();
    }

    /** 更新尺子标注环和辅助点的缩放值 */
    private void updateScale() {
        // Nothing is rescaled until setPoints has supplied both points and a non-null camera
        // position has been set.
        if (centerPoint == null || edgePoint == null || cameraPosition == null) {
            return;
        }
        
        // 获取尺子中心点到相机的距离，缩放值与该距离线性相关
        IGFXVector3 markerToCameraVector =
            GraphicsKitUtils.vectorBetween(centerPoint, cameraPosition);
        // Example: a distance of 2 gives markerScale 1 + 2 × 0.6 = 2.2. With the default factors,
        // the sphere then gets 0.5 × 0.004 × 2.2 = 0.0044 and the ring 1 × 5 × 2.2 = 11.
        float entryLength = markerToCameraVector.length();

        // 计算标注点及标注环的缩放系数
        float markerScale = 1.0f + entryLength * 0.6f;

        // 更新标注点和标注环的实际缩放值
        sphereNode.setUniformScale(sphereScale * baseScale * markerScale);                   // 更新圆形尺标注点的缩放
        // The distance factor is not stored, so each call starts again from sphereScale,
        // baseScale, ringBaseScale and ringScale.
        ringNode.setUniformScale(ringBaseScale * ringScale * markerScale);                   // 更新圆形尺标注环的缩放
    }

    /** 从屏幕中心取点，更新标注环和标记点的位置及朝向 */
    private void updatePosition() {
        // This needs the same three values as updateScale, so pinning has no effect until
        // setPoints has been called at least once.
        if (centerPoint == null || edgePoint == null || cameraPosition == null) {
            return;           // 圆形尺未初始化时跳过更新
        }
        
        // The ray is cast through the middle of the drawing surface, with ANCHOR_RATIO as its
        // third argument.
        GraphicsKitUtils.Ray2 ray = context.screenToWorldRay(
            context.getSurfaceWidth() / 2.0f,       // 取屏幕中心位置的点，用于更新标注点的位置
            context.getSurfaceHeight() / 2.0f, ANCHOR_RATIO);

        // Both the centre and the edge point are set to the vector returned by getDirection, so
        // the ring and the sphere move to the same position.
        setPoints(ray.getDirection(), ray.getDirection());

        // 根据标注环和相机连线方向，设置标注环的朝向
        setNormal(GraphicsKitUtils.vectorBetween(ray.getDirection(), cameraPosition));
    }

    /** 创建绘制标注点用的渲染对象 */
    private void createSphere() {
        // 初始化小球对应的 AssetBundle 对象
        sphereBundle = context.getAssetBundle("Sphere");                       

        // 初始化渲染对象用的材质对象
        sphereMaterial = new IGFXPBRMetallicRoughnessMaterial(sphereBundle, "GLTF2DefaultMaterial");
        // A metallic factor of 0 and a roughness of 0.8 make the sphere a matte, non-metallic
        // surface, tinted with the palette's sphere colour.
        sphereMaterial.setMetallicFactor(0.0f);
        sphereMaterial.setBaseColorFactor(ArColors.Palette.sphereColor);
        sphereMaterial.setRoughnessFactor(0.8f);

        // 初始化圆形尺标记点的 Node 对象
        sphereNode = sphereBundle.instantiateAllAssets();

        IGFXNode objectNode = sphereNode.findChild("Sphere");
        // The material is assigned only when the model has a child named Sphere that is an
        // IGFXObject; otherwise sphereObject stays null.
        if (objectNode instanceof IGFXObject) {      // 获取圆形尺标记点模型节点
            sphereObject = (IGFXObject) objectNode;
            sphereObject.setMaterial(0L, sphereMaterial);           // 给圆形尺标记点设置渲染材质
            sphereObject.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_8_BASE);
        }

        // 设置圆形尺标注点渲染时的缩放值
        sphereScale = 0.5f;
        // The initial scale is 0.5 × 0.004 = 0.002, before any distance factor is applied.
        sphereNode.setUniformScale(sphereScale * baseScale);

        // 设置圆形尺标注点的初始位置为视图外场景
        sphereNode.setPosition(HIDDEN_POSITION);

        rootNode.addChild(sphereNode);              // 将圆形尺标注点的 node 对象加入圆形尺的父节点
    }

    /** 创建绘制标记环的渲染对象 */
    private void createRing() {
        // 初始化给环形模型设置渲染材质
        ringBundle = context.getAssetBundle("Ring");
        IGFXResource material = ringBundle.instantiateResource("Marker", IGFXResourceType.MATERIAL);
        // If the bundle's Marker resource is not a PBR metallic-roughness material, the method
        // returns before ringNode is created, leaving ringNode and ringObject null.
        if (!(material instanceof IGFXPBRMetallicRoughnessMaterial)) {
            Log.e(TAG7, "IGFXResource convert RoughnessMaterial wrong");
            return;
        }
        
        ringMaterial = (IGFXPBRMetallicRoughnessMaterial) material;
        ringMaterial.setBaseColorFactor(ArColors.Palette.markerColor);

        // 初始化环形模型的 Node 对象，并通过该对象设置位置
        ringNode = ringBundle.instantiateAllAssets();

        IGFXNode objectNode = ringNode.findChild("Circle");         // 获取环形模型节点
        if (objectNode != null && objectNode instanceof IGFXObject) {
            ringObject = (IGFXObject) objectNode;                // 通过环形模型为 ringObject 成员赋值
            ringObject.setMaterial(0L, ringMaterial);  // 给环形模型节点设置渲染材质
            ringObject.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_1_LOW);
        }
        // This replaces the 4.2 field default, so the ring starts at scale 1 × 5 = 5.
        ringScale = 5.0f;                        // 设置标注环的缩放值（为初始值）
        ringNode.setUniformScale(ringBaseScale * ringScale);  

        // The ring is parked far away like the sphere until setPoints moves it to the centre
        // point.
        ringNode.setPosition(HIDDEN_POSITION); // 初始时，圆形尺的标注环的位置在视图外

        rootNode.addChild(ringNode);  // 将标注环加入圆形尺的父节点对象中
    }

    /** 圆形尺的 隐藏 方法不做处理 */
    @Override
    public void hide() {
        
    }

    /**
     * Pinned mode only repositions and keeps the last scale; unpinned mode only rescales and
     * leaves positions to setPoints.
     */
    @Override
    public void update() {
        if (pinned) {
            updatePosition();
        } else {
            updateScale();
        }
    }

    /** 重写 AR 圆形尺的 释放 方法，需要回收其持有的渲染对象 */
    @Override
    public void release() {
        // 释放父节点和自身节点
        super.release();

        // 释放标注环和标注点的 Node 对象
        ringNode = null;
        // Both nodes were added as children of rootNode, which the base release deletes first;
        // here only the references are dropped.
        sphereNode = null;

        // 释放渲染时所使用的材质对象
        if (sphereMaterial != null) {
            // Both materials were created or instantiated by this class and are deleted here. The
            // null checks make a second release skip them, as well as a ring material that
            // createRing never set.
            sphereMaterial.delete();
            sphereMaterial = null;
        }

        if (ringMaterial != null) {
            ringMaterial.delete();
            ringMaterial = null;
        }
    }

    /** 获取测量尺中心点信息 */
    public IGFXVector3 getCenterPoint() {
        return centerPoint;
    }

    /** 获取吸附信息 */
    public IGFXVector3 getAdsorptionPoint() {
        return adsorptionPoint;
    }

    /** 获取当前尺子所处状态  */
    public boolean isPinned() {
        return pinned;
    }

    /** 获取当前尺子使用状态  */
    public boolean isLocked() {
        return locked;
    }

    /** 设置圆形尺的缩放 */
    public void setScale(float newScale) {
        // A zero scale is ignored. Any other value, negative included, replaces sphereScale and is
        // applied at once: 2 gives 2 × 0.004 = 0.008 until the next unpinned update multiplies in
        // the distance factor. The ring is not affected.
        if(newScale == 0.0f) {
            return;
        }
        sphereScale = newScale;
        sphereNode.setUniformScale(newScale * baseScale);
    }

    /** 记录吸附点坐标 */
    public void setAdsorptionPoint(IGFXVector3 newPoint) {
        if (newPoint == null) {
            Log.d(TAG7, "adsorption point input invalid");
            return;
        }
        // The point is stored by reference; a null argument keeps the previous point.
        adsorptionPoint = newPoint;
    }

    /** 记录锚定状态 */
    public void setPinned(boolean newPinned) {
        // From the next update on, this switches between following the screen centre and scaling
        // by distance.
        pinned = newPinned;
    }

    /** 设置圆形尺平面的法向量，并据此设置标注环的朝向 */
    public void setNormal(IGFXVector3 newNormal) {
        if (newNormal == null) {
            Log.e(TAG7, "set normal input null");
            return;
        }
        
        // 记录法向量信息，并将其归一化
        normal = new IGFXVector3(newNormal.x, newNormal.y, newNormal.z);
        // The vector is copied before normalizing so the caller's vector is not changed.
        normal.normalize();

        // 根据固定的方向和当前平面的法向量获取旋转的四元组
        IGFXQuaternion angle = GraphicsKitUtils.quaternionBetween(baseDirection, normal);

        // 使用四元组对尺子环形模型进行旋转
        if (ringNode != null) {
            // ringNode is null only when createRing could not load the ring material.
            ringNode.setOrientation(angle);
        }
    }

    /** 设置锁定状态 */
    public void setLocked(boolean newLocked) {
        locked = newLocked;
    }

    /** 用于实现标注环旋转，根据给定旋转和平面法向量更新旋转方向 */
    public void setRotation(IGFXQuaternion quaternion, IGFXVector3 normal) {
        // The parameter normal hides the field and is used only for this rotation; the stored
        // normal is not updated.
        if (quaternion == null || normal == null) {
            Log.d(TAG7, "setRotation input invalid");
            return;
        }
        
        IGFXQuaternion currentAngle = GraphicsKitUtils.quaternionBetween(baseDirection, normal);
        IGFXQuaternion boost = new IGFXQuaternion(quaternion.x, quaternion.y, quaternion.z, quaternion.w);
        // The caller's quaternion is copied first, then the copy is multiplied by the rotation
        // between the base direction and the normal.
        boost.multiply(currentAngle);         // 组合两个旋转
        ringNode.setOrientation(boost);  
    }

    /** 用于更新圆形尺的中心点和标注点 */
    public void setPoints(IGFXVector3 newCenterPoint, IGFXVector3 newEdgePoint) {
        // If either point is null, neither is updated.
        if (newCenterPoint == null || newEdgePoint == null) {
            Log.e(TAG7, "update input null");
            return;
        }

        // 记录中心点和标注点信息
        centerPoint = newCenterPoint;
        // Both points are kept by reference. Once they are set, updateScale and updatePosition
        // stop returning early, provided a camera position exists.
        edgePoint = newEdgePoint;

        // 根据中心点更新圆形尺标注环的位置
        ringNode.setPosition(centerPoint);

        // 更新圆形尺标注点的位置
        sphereNode.setPosition(edgePoint);
    }
    

}
