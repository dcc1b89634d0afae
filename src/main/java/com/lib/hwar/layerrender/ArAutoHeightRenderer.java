/*
 * Draws the label for an automatic height measurement as a short line with text, handing all line
 * and text drawing to one ArLineRenderer whose root node sits under this renderer's rootNode.
 * Callers supply the label position through setHeight, the text through setText, the camera
 * position through setCameraPosition and the camera orientation through updateCameraPose. Each
 * update then resizes the line from the camera distance and lays it level across the view, centred
 * on the label position. Picking tests only the line's text position.
 */
package com.lib.hwar.layerrender;

import android.util.Log;

import com.huawei.hiar.ARPose;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.HashMap;

/** 
 *  ArAutoHeightRenderer 是 AR 自动测高尺子 渲染类
 *
 */
public class ArAutoHeightRenderer extends ArRulerRenderer {

    private static final String TAG6 = "ArAutoHeightRenderer";

    // 常数 0
    private static final float ZERO_HEIGHT = 0.0f;

    // 常数 2
    private static final float TWO = 2.0f;
    
    // 默认高度线的 HashMap 的容量
    private static final int MAP_CAPACITY = 5;

    // 标注线的上下偏移
    private static final float UP_OFFSET = 0.01f;

    // 自动测高标注线的上端点坐标   
    private IGFXVector3 upperPoint = null;

    // 自动测高标注线的下端点坐标
    private IGFXVector3 lowerPoint = null;

    // 自动测高线的标注位置
    private IGFXVector3 height = null;

    // 用于标注高度线的渲染器，实际画线和字体绘制使用 ArLineRenderer
    private ArLineRenderer lineRenderer = null;

    // 高度标注线的长度，随相机距离缩放
    private float labelScale = 0.02f;

    // 高度标注文字
    private String text = "";

    // 相机的朝向
    private IGFXVector3 cameraForward = null;

    // 测高模式是否处于激活状态
    private boolean active;

    /**
     * ArAutoHeightRenderer 的初始化类接口
     * @param baseRender GraphicsKitBaseRender 的有效对象
     */
    public ArAutoHeightRenderer(GraphicsKitBaseRender baseRender) {
        // With a null baseRender the constructor returns here and leaves kit, scene, rootNode and
        // lineRenderer null.
        if (baseRender == null) {
            Log.e(TAG6, "baseRender input null");
            return;
        }
     
        // 初始化各种渲染引擎接口对象，设置渲染器类型
        kit = baseRender.getKit();
        scene = baseRender.getScene();
        context = baseRender;
        rendererType = RendererType.HEIGHT_RENDERER;
        
        // The graphics objects below are created between SwitchContextToiGraphicsKit and
        // SwitchContextToOrigin, so the two calls stay paired around the creation steps.
        kit.SwitchContextToiGraphicsKit();

        // 初始化自动测高尺的父节点
        rootNode = new IGFXEmptyNode();
        // 创建用于画线和文字的渲染器对象
        createLine(baseRender);
        kit.SwitchContextToOrigin();
    }

    /** 根据标注位置到相机的距离更新高度标注线的长度 */
    private void updateScale() {    
        // Called only from update, which has already checked that height and cameraPosition are
        // non-null.
        IGFXVector3 forwardVector = GraphicsKitUtils.vectorBetween(height, cameraPosition);
        float cameraForwardLength = forwardVector.length();

        // The label grows linearly with its distance from the camera. For a distance of 2 the
        // scale is (1 + 2 × 5.5) × 0.02 = 0.24, and at distance 0 it is 0.02.
        labelScale = 1.0f + cameraForwardLength * 5.5f;
        labelScale *= 0.02f;

        // The new scale reaches the scene only through updateLine, which also relies on
        // cameraForward having been set by updateCameraPose.
        updateLine();
    }

    /** 创建绘制标记线的渲染对象 */
    private void createLine(GraphicsKitBaseRender baseRender) {
        lineRenderer = new ArLineRenderer(baseRender, ArLineRenderer.EndType.LINE_NONE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);  // 创建渲染对象
        lineRenderer.setLineVisible(false);  // 先不显示标记线段
        // The line's root node becomes a child of this renderer's rootNode, so the line is part of
        // this renderer's node tree.
        rootNode.addChild(lineRenderer.rootNode);
    }

    /** 通过相机朝向和标注线长度更新测高标记线的端点位置 */
    private void updateLine() {
        // 根据测高线和相机方向计算标注线上下端点位置
        IGFXVector3 worldUp = new IGFXVector3(ZERO_HEIGHT, UP_OFFSET, ZERO_HEIGHT);
        // The length of worldUp does not matter because the result is normalized. Crossing the
        // vertical with the forward vector (fx, fy, fz) gives (0.01·fz, 0, −0.01·fx), a horizontal
        // direction sideways to the camera, so the label line lies level across the view.
        IGFXVector3 adjust = worldUp.crossProduct(cameraForward);
        adjust.normalize();
        // After normalizing, the offset is labelScale long, and the endpoints below sit half of it
        // on each side of height, so the drawn line is labelScale long.
        adjust.multiply(labelScale);

        // Example: forward (0, 0, −1) and labelScale 0.24 give adjust (−0.24, 0, 0), so upperPoint
        // is height moved by −0.12 in x and lowerPoint by +0.12.
        upperPoint = new IGFXVector3(
                height.x + adjust.x / TWO,
                height.y + adjust.y / TWO,
                height.z + adjust.z / TWO);
        lowerPoint = new IGFXVector3(
                height.x - adjust.x / TWO,
                height.y - adjust.y / TWO,
                height.z - adjust.z / TWO);

        // 更新标注线的起始位置和文字内容
        lineRenderer.updateEnds(upperPoint, lowerPoint, text);
    }

    /** 重写父类的 显示 方法，显示 测高尺的线 节点即可 */
    @Override
    public void show() {
        // Only the line renderer is shown; rootNode's own visibility is left to setVisible.
        lineRenderer.show();
    }

    /** 重写父类的 隐藏 方法，隐藏 测高尺的线 节点即可 */
    @Override
    public void hide() {
        lineRenderer.hide();
    }

    /**
     * Frames are skipped until setHeight and setCameraPosition have both supplied values; the line
     * is rebuilt before lineRenderer runs its own update.
     */
    @Override
    public void update() {
        // 标注线跟随相机变化，需要在每一帧更新
        if (height != null && cameraPosition != null) {
            updateScale();
            lineRenderer.update();
        }
    }

    /** 重写 AR 自动测高尺的 释放 方法，需要回收其持有的渲染对象 */
    @Override
    public void release() {
        // 释放父节点和自身节点
        super.release();
        // 释放线段渲染对象
        lineRenderer.release();
    }

    /**
     * Screen picking puts the line's text position into a one-entry map and lets findNearestMarker
     * test it against the ray cast through the touched screen point.
     */
    @Override
    public HitResult hitTestScreen(float screenX, float screenY) {
        IGFXVector3 textPos = lineRenderer.getTextPosition();
        HashMap<Integer, GraphicsKitUtils.Anchor> labelTextPos =
            new HashMap<Integer, GraphicsKitUtils.Anchor>(MAP_CAPACITY);   // 初始化高度线的 HashMap 对象
        labelTextPos.put(0, new GraphicsKitUtils.Anchor(textPos, 0.02f));  // 只添加一条高度线
        GraphicsKitUtils.Ray2 ray = context.screenToWorldRay(screenX, screenY, -1.0f);
        return GraphicsKitUtils.findNearestMarker(labelTextPos, ray);
    }

    @Override
    public void reset() {
        // Clearing height stops update from recomputing the line until setHeight is called again.
        // The line's reset also clears its dotted flag.
        lineRenderer.reset();
        height = null;
        upperPoint = null;
        lowerPoint = null;
        // This also clears this class's active field, so isActive reports false after reset.
        this.setActive(false);
    }

    @Override
    public HitResult hitTest(IGFXVector3 center) {
        // A null query point, a missing label position or a missing text position all return a
        // miss with index −1.
        if (center == null) {
            Log.e(TAG6, "pick input null");
            return new HitResult(false, -1);
        }
        
        IGFXVector3 textPos = lineRenderer.getTextPosition();

        if (height == null || textPos == null) {
            return new HitResult(false, -1);
        }

        HashMap<Integer, IGFXVector3> textPoints =
            new HashMap<Integer, IGFXVector3>(MAP_CAPACITY);  // 初始化高度线的 HashMap 对象
        textPoints.put(0, textPos);  // 只添加一条高度线
        // The single candidate has key 0 and is tested against the query point together with the
        // current camera position.
        return GraphicsKitUtils.findNearestPoint(textPoints, center, cameraPosition);
    }

    /**
     * This overrides the base setter so the line renderer gets the same camera position; a null
     * argument leaves both unchanged.
     */
    @Override
    public void setCameraPosition(IGFXVector3 newCameraPosition) {
        if (newCameraPosition == null) {
            Log.e(TAG6, "update camera input null");
            return;
        }
        // 更新自动测高尺视图的相机位置
        cameraPosition = newCameraPosition;
        lineRenderer.setCameraPosition(newCameraPosition);
    }

    /** 更新自动测高尺的当前激活状态 */
    public void setActive(boolean isActive) {
        active = isActive;
        // The active state is shown by the dotted flag, which draws the line solid in the
        // selected colour.
        lineRenderer.setDotted(isActive);
    }

    /** 获取自动测高尺的文字标记 */
    public String getText() {
        // The text is read back from the line renderer rather than from the text field, so it
        // reflects what the last updateLine passed on, not a later setText call.
        return lineRenderer.getLengthText();
    }

    /** 获取自动测高尺的当前激活状态 */
    public boolean isActive() {
        return active;
    }

    // 用于修正渲染线的方向
    public void updateCameraPose(ARPose cameraPose) {
        if (cameraPose == null) {
            Log.d(TAG6, "updateCameraRotation cameraPose null");
            return;
        }

        // 根据四元组计算出相机的方向，方便使高度尺的渲染线朝向相机
        IGFXQuaternion poseQuaternion = new IGFXQuaternion(cameraPose.qx(), cameraPose.qy(), cameraPose.qz(), cameraPose.qw());
        // Rotating the local −Z axis by the pose quaternion gives the camera's viewing direction,
        // which updateLine crosses with the vertical.
        cameraForward = poseQuaternion.rotate(new IGFXVector3(ZERO_HEIGHT, ZERO_HEIGHT, -1.0f));
    }

    /** 设置测高线的宽度 */
    public void setLineWidth(int lineWidth) {
        // lineRenderer is null only when the constructor returned early on a null baseRender.
        if (lineRenderer == null) {
            return;
        }

        // ArLineRenderer.setTextOffset sets the scale of its line's width.
        lineRenderer.setTextOffset(lineWidth);
    }

    /** 设置测高线的标注位置 */
    public void setHeight(IGFXVector3 newHeight) {
        if (newHeight == null) {
            Log.e(TAG6, "update height input null");
            return;
        }

        // The position is stored by reference and read on every update; a null argument keeps the
        // previous position.
        height = newHeight;
    }

    /** 设置测高线的标注文字 */
    public void setText(String newText) {
        if (newText == null) {
            Log.e(TAG6, "update text input null");
            return;
        }

        // The text takes effect on the next update, when updateLine passes it to the line
        // renderer.
        text = newText;
    }
}
