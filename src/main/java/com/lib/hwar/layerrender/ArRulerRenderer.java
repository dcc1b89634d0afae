/*
 * Base class for the ruler renderers, holding what they share: the kit, scene and context that
 * each subclass constructor sets, a rootNode that parents a ruler's graphics, the camera position,
 * and the highlight, edit and visibility flags. Show, hide, update and reset are empty hooks. The
 * hit-test and label methods return misses or invalid labels until a subclass overrides them. Two
 * small value types, HitResult and LabelInfo, carry pick results and label data back to callers.
 */
package com.lib.hwar.layerrender;

import android.util.Log;

import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXKit;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXScene;
import com.huawei.igraphicskit.IGFXVector3;

/** 
 *  ArRulerRenderer 是 AR 尺子 渲染类的基类
 *
 */
public class ArRulerRenderer {

    private static final String TAG = "ArRulerRenderer";

    /**
     * Set by each subclass constructor; the base class never assigns it.
     */
    protected RendererType rendererType;           // 渲染器类型标识，取值见 RendererType 定义

    protected GraphicsKitBaseRender context = null;  // 基础渲染对象，提供渲染引擎相关接口

    /**
     * Stored by reference. It stays null until setCameraPosition receives a non-null value, and
     * the circle and height renderers check for null before distance-based work.
     */
    protected IGFXVector3 cameraPosition = null;     // 用于设置当前相机位置，以修正 3D 图形在不同的显示距离的问题

    /**
     * Both flags are only stored and returned here; nothing in this class draws differently when
     * they change.
     */
    private boolean highlighted = false;       // 是否高亮显示
    private boolean editable = false;          // 是否可编辑

    /**
     * Starts true and follows the last value applied through setVisible, not the node's own state.
     */
    protected boolean visible = true;               // 渲染对象是否可见

    protected IGFXKit kit = null;                // 渲染对象的创建，删除等需要使用
    protected String name = "";                     // 渲染对象 rootNode 的名字
    protected IGFXEmptyNode rootNode = null;     // 渲染类对应图形组件的父节点，主要用于 visible 属性的设置
    protected IGFXScene scene = null;            // 渲染节点所属的 scene 对象


    /** 获取渲染对象的根节点 */
    public IGFXEmptyNode getRootNode() {
        return rootNode;
    }

    /** 
     *  用于显示 渲染对象 的接口方法，由子类重写
     */
    public void show() {   
    }

    /** 
     *  用于隐藏 渲染对象 的接口方法，由子类重写
     */
    public void hide() {
    
    }

    /** 每帧更新渲染对象的接口方法，由子类重写 */
    public void update(){
  
    }

    
    /** 
     *  用于回收 图形对象 的接口方法
     *  子类重写此方法时需调用此方法删除 rootNode
     */
    public void release() {
        if (rootNode != null) {
            // Deleting and then clearing the field makes a second release do nothing, and later
            // setName or setVisible calls skip the node.
            rootNode.delete();
            rootNode = null;
        }
    }

    /** 判断当前渲染的尺子是否选中 */
    public boolean isHighlighted() {
        return highlighted;
    }

    /** 获取相机位置信息 */
    public IGFXVector3 getCameraPosition() {
        return cameraPosition;
    }

    /** 获取当前尺子的名字 */
    public String getName() {
        return name;
    }

    /** 判断当前渲染的尺子是否可调整 */
    public boolean isEditable() {
        return editable;
    }

    /** 获取当前尺子的可见性 */
    public boolean isVisible() {
        return visible;
    }

    /** 获取尺子的标注信息 */
    public LabelInfo getLabelInfo(IGFXVector3 userPoint, IGFXVector3 cameraPosition) {
        // The default label is invalid, with null start, end and text; both arguments are ignored.
        return new LabelInfo(false);
    }

    /** 点击屏幕检测渲染的尺子，返回检测结果 */
    public HitResult hitTestScreen(float screenX, float screenY) {
        // The default is a miss: hit false, point null, index −1.
        return new HitResult(false, -1);
    }

    /** 重置尺子 */
    public void reset() {

    }

    /** 根据射线位置检测渲染的尺子，返回检测结果 */
    public HitResult hitTest(IGFXVector3 ray) {
        return new HitResult(false, -1);
    }

    /** 设置当前尺子的选中状态 */
    public void setHighlighted(boolean newHighlighted) {
        highlighted = newHighlighted;
    }

    /** 设置当前尺子的名字 */
    public void setName(String newName) {
        if (newName == null) {
            Log.w(TAG, "plane name input null");
            return;
        }

        name = newName;

        // A non-null name is stored even without a rootNode; the node receives it only if it
        // already exists.
        if (rootNode != null) {
            rootNode.setName(newName);
        }
    }

    /** 设置当前尺子的可见性 */
    public void setVisible(boolean newVisible) {
        // Without a rootNode the flag is not changed either, so isVisible keeps its old value.
        if (rootNode == null) {
            return;
        }
        // A call with the current value skips the node; since visible starts true,
        // setVisible(true) on a fresh renderer does nothing.
        if (visible == newVisible) {
            return;
        }
        rootNode.setVisible(newVisible);
        visible = newVisible;
    }

    /** 设置当前尺子的可编辑状态 */
    public void setEditable(boolean newEditable) {
        editable = newEditable;
    }

    /** 设置当前相机位置 */
    public void setCameraPosition(IGFXVector3 newCameraPosition) {
        if (newCameraPosition == null) {
            Log.e(TAG, "update camera input null");
            return;
        }

        // Subclasses may override this to pass the position on, as ArAutoHeightRenderer does for
        // its line.
        cameraPosition = newCameraPosition;
    }

    /** 
     *  渲染器类型的枚举值，用于快速区分不同的尺子
     */
    public enum RendererType {
        LINE_RENDERER,               // 线段尺子
        RECT_RENDERER,               // 面积尺子
        CIRCLE_RENDERER,             // 圆形尺子
        CONCENTRIC_CIRCLE_RENDERER,  // 同心圆尺子
        HEIGHT_RENDERER,             // 自动测高尺子
        CUBE_RENDERER,               // 长方体尺子
        PLANE_COLLIDER,              // 平面碰撞体
    }

    /**
     * HitResult 表示击中点测试的结果
     * hit 表示是否取点成功；point 表示取到的空间点；index 表示取到的对象的索引
     */
    public static class HitResult {
        private boolean hit;                  // 是否取点成功
        private IGFXVector3 point;           // 取到的空间点
        private int index;                    // 取到的对象的索引

        public HitResult(boolean isHit, int rulerIndex) {
            // The two-argument form leaves point null; the renderers shown use it with index −1 to
            // report a miss.
            this(isHit, null, rulerIndex);
        }

        public HitResult(boolean isHit, IGFXVector3 hitPoint, int rulerIndex) {
            this.hit = isHit;
            this.point = hitPoint;
            this.index = rulerIndex;
        }

        public boolean isHit() {
            return hit;
        }

        public IGFXVector3 getPoint() {
            return point;
        }

        public int getIndex() {
            return index;
        }

    }

    /** 
     * LabelInfo 描述了尺子的标注信息，
     * valid 为 true 时表示标注信息有效，
     * start 与 end 分别代表需要标注的线段的起点和终点，
     * text 代表线段的标注文字
     */
    public static class LabelInfo {
        private boolean valid;
        private IGFXVector3 start;
        private IGFXVector3 end;
        private String text;

        public LabelInfo(boolean isValid) {
            // The one-argument form leaves start, end and text null, which the default
            // getLabelInfo uses for an invalid label.
            this(isValid, null, null, null); 
        }

        public LabelInfo(boolean isValid,
                         IGFXVector3 startPoint,
                         IGFXVector3 endPoint,
                         String labelText) {
            this.valid = isValid;
            this.start = startPoint;
            this.end = endPoint;
            this.text = labelText;
        }

        public boolean isValid() {
            return valid;
        }

        public IGFXVector3 getStart() {
            return start;
        }

        public IGFXVector3 getEnd() {
            return end;
        }

        public String getText() {
            return text;
        }

    }


}
