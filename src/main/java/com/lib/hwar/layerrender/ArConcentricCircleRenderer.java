/*
 * Shows a concentric-circle ruler as one ring model from an asset bundle under rootNode, parked at
 * a far-off position until setPosition moves it. The ring's size comes from setScale, its place
 * from setPosition and its facing from the normal that setNormal stores. Every update turns the
 * ring from the palette's base direction toward that normal and turns off depth writes on the
 * ring's material.
 */
package com.lib.hwar.layerrender;

import android.util.Log;

import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXMaterial;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXVector3;

/** 
 *  ArConcentricCircleRenderer 是 AR 同心圆尺渲染类
 *  用于显示使用同心圆尺取点效果
 *
 */
public class ArConcentricCircleRenderer extends ArRulerRenderer {

    private static final String TAG8 = "ArConcentricCircleRenderer";

    // 用于隐藏同心圆尺的位置
    private static final IGFXVector3 HIDDEN_POSITION = new IGFXVector3(1000.0f, 1000.0f, 1000.0f);

    // 用于设置同心圆的基础缩放
    private static final float RING_SCALE = 2.5f;

    // 同心圆环使用的 AssetBundle 对象
    private IGFXAssetBundle ringBundle = null;

    // 同心圆环的节点，通过该节点设置位置和缩放
    private IGFXNode ringNode = null;   

    // 圆环的模型对象，通过它设置材质
    private IGFXObject ringObject = null;

    // 用于设置圆环的缩放，缩放系数越大，圆环越大
    private float ringScale = 1.0f;    

    // 渲染同心圆环用到的材质对象
    private IGFXMaterial ringMaterial = null;

    // 同心圆尺的法向量，用于设置圆环的渲染方向
    private IGFXVector3 normal;

    /**
     * ArConcentricCircleRenderer 的初始化类接口
     * @param baseRender GraphicsKitBaseRender 的有效对象
     */
    ArConcentricCircleRenderer(GraphicsKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.e(TAG8, "baseRender input null");
            return;
        }

        // 初始化各种渲染引擎接口对象，设置渲染器类型
        kit = baseRender.getKit();
        scene = baseRender.getScene();
        context = baseRender;
        rendererType = RendererType.CONCENTRIC_CIRCLE_RENDERER;
        kit.SwitchContextToiGraphicsKit();

        // 初始化同心圆尺的父节点
        rootNode = new IGFXEmptyNode();

        // 同心圆尺可视化部分创建
        createRing();

        // The default normal is +Y; it is first applied to the ring by the next update.
        normal = new IGFXVector3(0.0f, 1.0f, 0.0f);
        kit.SwitchContextToOrigin();
    }

    /** 创建同心圆环 */
    private void createRing() {
        // 初始化同心圆环的 AssetBundle 和节点
        ringBundle = context.getAssetBundle("Concentric");
        ringNode = ringBundle.instantiateAllAssets();

        // 赋值渲染对象属性
        IGFXNode objectNode = ringNode.findChild("ConcentricCircle");
        // When no IGFXObject child named ConcentricCircle is found, ringObject and ringMaterial
        // stay null and update skips the depth-write step.
        if (objectNode != null && objectNode instanceof IGFXObject) {
            ringObject = (IGFXObject) objectNode;
            // The material is the model's own slot-0 material rather than a new one; release
            // deletes it after the base release.
            ringMaterial = ringObject.getMaterial(0L);
            ringObject.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_1_BASE);
        }
        
        // 设置同心圆环的缩放值（为初始值）
        ringNode.setUniformScale(RING_SCALE);

        // 设置同心圆环的位置
        ringNode.setPosition(HIDDEN_POSITION);

        // 将标注环加入同心圆尺的父节点对象中
        rootNode.addChild(ringNode);
    }

    /** 同心圆尺的 隐藏 方法不做处理 */
    @Override
    public void hide() {

    }

    /**
     * The orientation is recomputed on every frame, so a normal stored by setNormal appears on the
     * next update.
     */
    @Override
    public void update() {
        // 根据固定的方向和当前平面的法向量获取旋转的四元组
        IGFXQuaternion angle = GraphicsKitUtils.quaternionBetween(ArColors.Palette.baseDirection, normal);

        // 设置同心圆的方向
        ringNode.setOrientation(angle);

        // 关闭圆环材质的深度写入
        if (ringMaterial != null && ringObject != null) {
            ringMaterial.setDepthWriteEnabled(false);
        }
    }

    /** 重写 AR 同心圆尺的 释放 方法，需要回收其持有的渲染对象 */
    @Override
    public void release() {
        // 释放父节点和自身节点
        super.release();

        // The node was added as a child of rootNode, which the base release deletes; only the
        // reference is dropped here.
        ringNode = null;

        // 释放渲染时所使用的材质对象
        if (ringMaterial != null) {
            ringMaterial.delete();
            ringMaterial = null;
        }
    }

    /** 设置同心圆的缩放 */
    public void setScale(float newScale) {
        // Zero is ignored. Otherwise the ring is scaled to RING_SCALE times the argument, so 2
        // gives 2.5 × 2 = 5, and ringScale keeps the argument.
        if(newScale == 0.0f) {
            return;
        }
        ringScale = newScale;
        ringNode.setUniformScale(RING_SCALE * newScale);
    }

    /** 用于更新同心圆尺的法向量 */
    public void setNormal(IGFXVector3 newNormal) {
        if (newNormal == null) {
            Log.d(TAG8, "Normal vector is null");
            return;
        }

        // 记录法向量信息
        normal = new IGFXVector3(newNormal.x, newNormal.y, newNormal.z);
        // The vector is copied before normalizing so the caller's vector stays unchanged; the ring
        // turns only on the next update.
        normal.normalize();
    }

    /** 用于更新测量尺的位置 */
    public void setPosition(IGFXVector3 centerPoint) {
        if (centerPoint == null) {
            Log.e(TAG8, "update input null");
            return;
        }

        // The position goes straight to the node and is not kept in a field; a null argument
        // leaves the ring where it is.
        ringNode.setPosition(centerPoint);
    }    
}
