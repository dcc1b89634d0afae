/*
 * Draws a four-cornered measurement rectangle in an AR scene with the graphics kit: four corner
 * spheres, four edge lines and two lines joining opposite edge midpoints, all under one child node
 * of the renderer's root. The constructor builds this node tree inside a kit context switch.
 * updatePoints then places the corners, midpoints, center and labels, and setCameraPosition hands
 * the camera to this renderer and every line. Each update call rescales the spheres by camera
 * distance, re-ranks label priorities and refreshes the lines, while highlight changes are
 * recorded at once but applied to the shared sphere material only on the next update.
 */
package com.lib.hwar.layerrender;

import android.graphics.Color;
import android.util.Log;

import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXMaterial;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXVector3;
import com.lib.hwar.utils.ArAppUtils;
import com.lib.hwar.utils.SafeListGetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 声明常用的 ArRectRenderer 矩形渲染类的所有属性和方法
 */
public class RectRenderer extends ArRulerRenderer {
    private static final String LOG_TAG = "ArRectRenderer";

    //顶点球模型缩放系数
    private static final float SPHERE_SCALE = 0.002f;

    private static final int DEFAULT_SEGMENTS = 5;

    //pick 用的hashMap 容量
    private static final int MAP_CAPACITY = 7;

    //高亮颜色
    private static final int HIGHLIGHT_ARGB = ArAppUtils.getMainBlueColor();

    //默认白色
    private static final IGFXColor WHITE_COLOR = new IGFXColor(1.0f, 1.0f, 1.0f, 1.0f);

    //默认隐藏位置
    private static final IGFXVector3 HIDE_VECTOR = new IGFXVector3(1000.0f, 1000.0f, 1000.0f);

    /**
     * Turns each 0-255 channel of the packed ARGB int into a 0-1 float, for example 255 becomes
     * 1.0 and 0 becomes 0.0, passed in red, green, blue, alpha order.
     */
    private static final IGFXColor HIGHLIGHT_COLOR = new IGFXColor(
            Color.red(HIGHLIGHT_ARGB) / 255.f, Color.green(HIGHLIGHT_ARGB) / 255.f,
            Color.blue(HIGHLIGHT_ARGB) / 255.f, Color.alpha(HIGHLIGHT_ARGB) / 255.f);

    //sphere assets
    private IGFXAssetBundle sphereAssetBundle = null;

    //四个顶点
    private IGFXVector3 cornerLeftBottom = null;
    /**
     * The four corner fields hold vectors built from the list given to updatePoints: index 0 in
     * cornerLeftBottom, 1 in cornerRightBottom, 2 in cornerLeftTop and 3 in cornerRightTop, so
     * hit-test keys 0 to 3 match those list indices; all four are null before the first update and
     * after reset.
     */
    private IGFXVector3 cornerRightBottom = null;
    private IGFXVector3 cornerLeftTop = null;
    private IGFXVector3 cornerRightTop = null;

    //边的中点
    private IGFXVector3 verticalMiddle = null;
    /**
     * verticalMiddle lies midway between list points 0 and 1, leftMiddle between 3 and 2,
     * horizontalMiddle between 1 and 2, and rightMiddle between 0 and 3; only verticalMiddle and
     * horizontalMiddle are offered to the hit tests.
     */
    private IGFXVector3 leftMiddle = null;
    private IGFXVector3 horizontalMiddle = null;
    private IGFXVector3 rightMiddle = null;
    //计算的中心点
    private IGFXVector3 center = null;
    //球体和线段的父节点
    private IGFXEmptyNode sphereAssetNode = null;
    //高亮
    private boolean isHighlight = false;
    //是否需要刷新高亮
    private boolean hasHighlightChange = false;
    //材质
    private IGFXPBRMetallicRoughnessMaterial sphereMaterial = null;
    //四个球体节点
    private IGFXNode sphereNodeLeftBottom = null;
    private IGFXNode sphereNodeRightBottom = null;
    private IGFXNode sphereNodeRightTop = null;
    private IGFXNode sphereNodeLeftTop = null;
    //归一化的法向量
    private IGFXVector3 direction = null;
    //四个球的object
    private IGFXObject leftBottomObject = null;
    /**
     * Each object is the "Sphere" child found by findSphere and may be null when that child is
     * missing, in which case setMaterialDepthWrite skips it.
     */
    private IGFXObject rightBottomObject = null;
    private IGFXObject rightTopObject = null;
    private IGFXObject leftTopObject = null;
    //四条边
    private ArLineRenderer leftLine = null;
    private ArLineRenderer rightLine = null;
    private ArLineRenderer bottomLine = null;
    private ArLineRenderer topLine = null;
    //两条中心线段
    private ArLineRenderer centerVerticalLine = null;
    private ArLineRenderer centerHorizontalLine = null;

    /**
     * With a null renderer every field stays null and nothing is built. Otherwise all nodes are
     * created between the two context switches.
     */
    public RectRenderer(GraphicsKitBaseRender kitRenderer) {
        if (kitRenderer == null) {
            Log.e(LOG_TAG, "baseRender input null");
            return;
        }

        kit = kitRenderer.getKit();
        scene = kitRenderer.getScene();
        context = kitRenderer;
        rendererType = RendererType.RECT_RENDERER;

        kit.SwitchContextToiGraphicsKit();

        rootNode = new IGFXEmptyNode();

        sphereAssetNode = new IGFXEmptyNode();

        rootNode.addChild(sphereAssetNode);

        // Must run after sphereAssetNode is created, because createLines attaches the line nodes
        // only when that node is non-null; initSpheres likewise adds the spheres to it.
        createLines(kitRenderer);

        initSpheres();

        kit.SwitchContextToOrigin();
    }

    /**
     * Loads the "Sphere" bundle from the renderer context and sets up one white, non-metallic
     * material that all four corners share. It then instantiates four copies, gives each the
     * material and the middle render queue, and parks them at HIDE_VECTOR at base scale under
     * sphereAssetNode.
     */
    private void initSpheres() {
        sphereAssetBundle = context.getAssetBundle("Sphere");

        sphereMaterial = new IGFXPBRMetallicRoughnessMaterial(sphereAssetBundle, "GLTF2DefaultMaterial");
        sphereMaterial.setMetallicFactor(0.0f);
        sphereMaterial.setBaseColorFactor(WHITE_COLOR);
        sphereMaterial.setRoughnessFactor(0.8f);

        sphereNodeLeftBottom = sphereAssetBundle.instantiateAllAssets();
        sphereNodeRightBottom = sphereAssetBundle.instantiateAllAssets();
        sphereNodeRightTop = sphereAssetBundle.instantiateAllAssets();
        sphereNodeLeftTop = sphereAssetBundle.instantiateAllAssets();

        leftBottomObject = findSphere(sphereNodeLeftBottom, ArRenderQueuePriority.PRIORITY_7_MID);
        rightBottomObject = findSphere(sphereNodeRightBottom, ArRenderQueuePriority.PRIORITY_7_MID);
        rightTopObject = findSphere(sphereNodeRightTop, ArRenderQueuePriority.PRIORITY_7_MID);
        leftTopObject = findSphere(sphereNodeLeftTop, ArRenderQueuePriority.PRIORITY_7_MID);

        // 设置球的初始位置和比例
        sphereNodeLeftBottom.setPosition(HIDE_VECTOR);
        sphereNodeRightBottom.setPosition(HIDE_VECTOR);
        sphereNodeRightTop.setPosition(HIDE_VECTOR);
        sphereNodeLeftTop.setPosition(HIDE_VECTOR);

        sphereNodeLeftBottom.setUniformScale(SPHERE_SCALE);
        sphereNodeRightBottom.setUniformScale(SPHERE_SCALE);
        sphereNodeRightTop.setUniformScale(SPHERE_SCALE);
        sphereNodeLeftTop.setUniformScale(SPHERE_SCALE);

        sphereAssetNode.addChild(sphereNodeLeftBottom);
        sphereAssetNode.addChild(sphereNodeRightBottom);
        sphereAssetNode.addChild(sphereNodeRightTop);
        sphereAssetNode.addChild(sphereNodeLeftTop);
    }

    /**
     * Scales each placed sphere linearly with its distance to the camera: scale = (distance * 1.25
     * + 1) * SPHERE_SCALE, so distance 0 gives 0.002 and distance 4 gives 0.012. Corners that are
     * still null are skipped, and cameraPosition must be set, which update checks before calling
     * this.
     */
    private void updateSphereScales() {
        float separationRatio = 1.25f;

        if (cornerLeftBottom != null) {
            IGFXVector3 toLB = GraphicsKitUtils.vectorBetween(cornerLeftBottom, cameraPosition);
            float sphereLB1 = toLB.length();
            sphereNodeLeftBottom.setUniformScale((sphereLB1 * separationRatio + 1.0f) * SPHERE_SCALE);
        }

        if (cornerRightBottom != null) {
            IGFXVector3 toRB = GraphicsKitUtils.vectorBetween(cornerRightBottom, cameraPosition);
            float sphereRB1 = toRB.length();
            sphereNodeRightBottom.setUniformScale((sphereRB1 * separationRatio + 1.0f) * SPHERE_SCALE);
        }

        if (cornerLeftTop != null) {
            IGFXVector3 toLT = GraphicsKitUtils.vectorBetween(cornerLeftTop, cameraPosition);
            float sphereLT1 = toLT.length();
            sphereNodeLeftTop.setUniformScale((sphereLT1 * separationRatio + 1.0f) * SPHERE_SCALE);
        }

        if (cornerRightTop != null) {
            IGFXVector3 toRT = GraphicsKitUtils.vectorBetween(cornerRightTop, cameraPosition);
            float sphereRT1 = toRT.length();
            sphereNodeRightTop.setUniformScale((sphereRT1 * separationRatio + 1.0f) * SPHERE_SCALE);
        }
    }

    private void createLines(GraphicsKitBaseRender render) {
        leftLine = new ArLineRenderer(render, ArLineRenderer.EndType.LINE_NONE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        rightLine = new ArLineRenderer(render, ArLineRenderer.EndType.LINE_NONE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        bottomLine = new ArLineRenderer(render, ArLineRenderer.EndType.LINE_NONE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        topLine = new ArLineRenderer(render, ArLineRenderer.EndType.LINE_NONE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        centerVerticalLine = new ArLineRenderer(render, ArLineRenderer.EndType.LINE_NONE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        centerHorizontalLine = new ArLineRenderer(render, ArLineRenderer.EndType.LINE_NONE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        //设置文本默认位置
        centerVerticalLine.setTextOffset(0.5f);
        centerHorizontalLine.setTextOffset(0.5f);

        if (sphereAssetNode != null) {
            // Each line's root node hangs under sphereAssetNode beside the spheres, so the
            // rectangle's parts share one parent.
            sphereAssetNode.addChild(leftLine.rootNode);
            sphereAssetNode.addChild(rightLine.rootNode);
            sphereAssetNode.addChild(bottomLine.rootNode);
            sphereAssetNode.addChild(topLine.rootNode);
            sphereAssetNode.addChild(centerVerticalLine.rootNode);
            sphereAssetNode.addChild(centerHorizontalLine.rootNode);
        }
    }

    /**
     * Sets the depth-write flag on the material and reassigns it to slot 0 of the object; a null
     * object or material makes this a no-op. Because the four spheres share one material, the flag
     * applies to all of them at once.
     */
    private void setMaterialDepthWrite(IGFXObject object, IGFXMaterial material, boolean b) {
        if (object != null && material != null) {
            material.setDepthWriteEnabled(b);
            object.setMaterial(0L, material);
        }
    }

    /**
     * Finds the child named "Sphere" in an instantiated node, gives it the shared material and the
     * given render queue group, and returns it. It returns null when no such child exists or the
     * child is not an IGFXObject, and calling it again on the same node just reapplies the
     * material and queue.
     */
    private IGFXObject findSphere(IGFXNode node, int priority) {
        IGFXNode child = node.findChild("Sphere");
        if (child != null && child instanceof IGFXObject) {
            IGFXObject object = (IGFXObject) child;
            object.setMaterial(0L, sphereMaterial);
            object.setObjectRenderQueueGroup(priority);
            return object;
        }
        return null;
    }

    /**
     * The returned objects are discarded; the object fields keep the references found in
     * initSpheres.
     */
    private void applyRenderQueue(int priority) {
        findSphere(sphereNodeLeftBottom, priority);
        findSphere(sphereNodeRightBottom, priority);
        findSphere(sphereNodeRightTop, priority);
        findSphere(sphereNodeLeftTop, priority);
    }

    /**
     * Recolors the shared material, so all four spheres switch together. Highlighted spheres move
     * to the PRIORITY_1_MID_HIGH queue and normal ones go back to PRIORITY_7_MID as set at
     * creation. Only update calls this, and only when hasHighlightChange is set.
     */
    private void updateHighlight() {
        if (isHighlight) {
            sphereMaterial.setBaseColorFactor(HIGHLIGHT_COLOR);
            applyRenderQueue(ArRenderQueuePriority.PRIORITY_1_MID_HIGH);
        } else {
            sphereMaterial.setBaseColorFactor(WHITE_COLOR);
            applyRenderQueue(ArRenderQueuePriority.PRIORITY_7_MID);
        }
    }

    /**
     * Ranks only the three lines that carry text. A swap sort puts them longest first, then the
     * longest gets PRIORITY_1_HIGH, the next +2 and the last +4. For example, lengths 0.3, 0.5 and
     * 0.1 for bottom, top and center give top +0, bottom +2 and center +4.
     */
    private void sortLinePriorities() {
        if (bottomLine == null || topLine == null || centerHorizontalLine == null) {
            Log.e(LOG_TAG, "textPriority line is null");
            return;
        }

        ArLineRenderer[] lines = new ArLineRenderer[]{bottomLine, topLine, centerHorizontalLine};

        // 按长度从大到小排序，长的线段优先级靠前
        for (int i = 0; i < lines.length; i++) {
            for (int j = i + 1; j < lines.length; j++) {
                if (lines[i].getLength() < lines[j].getLength()) {
                    ArLineRenderer temp = lines[i];
                    lines[i] = lines[j];
                    lines[j] = temp;
                }
            }
        }

        for (int i = 0; i < lines.length; i++) {
            lines[i].setColorIndex(ArRenderQueuePriority.PRIORITY_1_HIGH + 2 * i);
        }
    }

    /**
     * Any null point or label returns before any state changes. Point i of the list becomes the
     * corner under hit key i, and the edges run 0-3, 3-2, 2-1 and 1-0, so points 0 and 2 are
     * opposite corners. Only edges 2-1 and 1-0 and the horizontal center line show text, using
     * labels 1, 0 and 2.
     */
    private void updateRectGeometry(ArrayList<IGFXVector3> points, ArrayList<String> labels) {
        for (IGFXVector3 point : points) {
            if (point == null) {
                Log.e(LOG_TAG, "updateRect point is null");
                return;
            }
        }

        for (String label : labels) {
            if (label == null) {
                Log.e(LOG_TAG, "updateRect rectInfo is null");
                return;
            }
        }

        IGFXVector3 lt = SafeListGetter.getVector(points, 0);
        IGFXVector3 rt = SafeListGetter.getVector(points, 1);
        // rb takes index 3 and lb index 2, so passing them to setCorners in this order leaves
        // cornerRightTop at points[3] and cornerLeftTop at points[2].
        IGFXVector3 rb = SafeListGetter.getVector(points, 3);
        IGFXVector3 lb = SafeListGetter.getVector(points, 2);

        setCorners(lt, rt, rb, lb);

        // 更新四条边
        leftLine.updateEnds(this.cornerLeftBottom, this.cornerRightTop, "");
        rightLine.updateEnds(this.cornerRightTop, this.cornerLeftTop, "");
        bottomLine.updateEnds(this.cornerLeftTop, this.cornerRightBottom,
                SafeListGetter.getString(labels, 1));
        topLine.updateEnds(this.cornerRightBottom, this.cornerLeftBottom,
                SafeListGetter.getString(labels, 0));

        // 四条边的中点
        this.verticalMiddle = new IGFXVector3(
                (cornerLeftBottom.x + cornerRightBottom.x) / 2.0f,
                (cornerLeftBottom.y + cornerRightBottom.y) / 2.0f,
                (cornerLeftBottom.z + cornerRightBottom.z) / 2.0f
        );

        // With points 0 to 3 at (0,0,0), (2,0,0), (2,0,1) and (0,0,1), verticalMiddle above is
        // (1,0,0) and leftMiddle is (1,0,1); horizontalMiddle then becomes (2,0,0.5) and
        // rightMiddle (0,0,0.5).
        this.leftMiddle = new IGFXVector3(
                (cornerRightTop.x + cornerLeftTop.x) / 2.0f,
                (cornerRightTop.y + cornerLeftTop.y) / 2.0f,
                (cornerRightTop.z + cornerLeftTop.z) / 2.0f
        );

        this.horizontalMiddle = new IGFXVector3(
                (cornerRightBottom.x + cornerLeftTop.x) / 2.0f,
                (cornerRightBottom.y + cornerLeftTop.y) / 2.0f,
                (cornerRightBottom.z + cornerLeftTop.z) / 2.0f
        );

        this.rightMiddle = new IGFXVector3(
                (cornerLeftBottom.x + cornerRightTop.x) / 2.0f,
                (cornerLeftBottom.y + cornerRightTop.y) / 2.0f,
                (cornerLeftBottom.z + cornerRightTop.z) / 2.0f
        );

        // average1 and average2 repeat horizontalMiddle and rightMiddle, so the center is the mean
        // of all four points; in the example above it is (1,0,0.5).
        IGFXVector3 average1 = new IGFXVector3(
                (cornerRightBottom.x + cornerLeftTop.x) / 2.0f,
                (cornerRightBottom.y + cornerLeftTop.y) / 2.0f,
                (cornerRightBottom.z + cornerLeftTop.z) / 2.0f
        );

        IGFXVector3 average2 = new IGFXVector3(
                (cornerLeftBottom.x + cornerRightTop.x) / 2.0f,
                (cornerLeftBottom.y + cornerRightTop.y) / 2.0f,
                (cornerLeftBottom.z + cornerRightTop.z) / 2.0f
        );

        // 计算两个平均中点的中点作为中心点
        this.center = new IGFXVector3(
                (average1.x + average2.x) / 2.0f,
                (average1.y + average2.y) / 2.0f,
                (average1.z + average2.z) / 2.0f
        );

        // 更新辅助线段
        centerVerticalLine.updateEnds(this.verticalMiddle, this.leftMiddle, "");
        // Joins the midpoints of edges 1-2 and 0-3, and is the only interior line with text.
        centerHorizontalLine.updateEnds(this.horizontalMiddle, this.rightMiddle,
                SafeListGetter.getString(labels, 2));

        // 让顶点球在原始角点位置
        sphereNodeLeftBottom.setPosition(cornerLeftBottom);
        // Each sphere is placed at the stored corner vector rather than at the caller's list
        // element.
        sphereNodeRightBottom.setPosition(cornerRightBottom);
        sphereNodeRightTop.setPosition(cornerRightTop);
        sphereNodeLeftTop.setPosition(cornerLeftTop);
    }

    /**
     * Stores by position, not by parameter name: the first vector goes to cornerLeftBottom, the
     * second to cornerRightBottom, the third to cornerRightTop and the fourth to cornerLeftTop,
     * each as a new IGFXVector3 built from the argument.
     */
    private void setCorners(IGFXVector3 LT, IGFXVector3 RT, IGFXVector3 RB, IGFXVector3 LB) {
        this.cornerLeftBottom = new IGFXVector3(LT);
        this.cornerRightBottom = new IGFXVector3(RT);
        this.cornerRightTop = new IGFXVector3(RB);
        this.cornerLeftTop = new IGFXVector3(LB);
    }

    @Override
    public void show() {
        // Only the six lines are shown; the spheres are placed or parked by position alone.
        leftLine.show();
        rightLine.show();
        bottomLine.show();
        topLine.show();
        centerVerticalLine.show();
        centerHorizontalLine.show();
    }

    @Override
    public void hide() {
        // Like show, this touches only the lines, so placed spheres stay where they are.
        leftLine.hide();
        rightLine.hide();
        bottomLine.hide();
        topLine.hide();
        centerVerticalLine.hide();
        centerHorizontalLine.hide();
    }

    /**
     * Does nothing until setCameraPosition has stored a camera. A pending highlight change is
     * applied once and its flag cleared. Label priorities are then re-ranked and the spheres
     * rescaled for the current camera before the lines refresh, and depth writing is switched off
     * on the shared sphere material on every call.
     */
    @Override
    public void update() {
        if (cameraPosition == null) {
            return;
        }

        if (hasHighlightChange) {
            updateHighlight();
            hasHighlightChange = false;
        }

        sortLinePriorities();
        updateSphereScales();

        leftLine.update();
        rightLine.update();
        bottomLine.update();
        topLine.update();
        centerVerticalLine.update();
        centerHorizontalLine.update();

        setMaterialDepthWrite(rightTopObject, sphereMaterial, false);
        setMaterialDepthWrite(leftTopObject, sphereMaterial, false);
        setMaterialDepthWrite(leftBottomObject, sphereMaterial, false);
        setMaterialDepthWrite(rightBottomObject, sphereMaterial, false);
    }

    @Override
    public void release() {
        // The base class is released first. Afterwards the line fields are null, so no method that
        // uses them may be called again, and the material is the only sphere resource deleted
        // explicitly.
        super.release();

        leftLine.release();
        leftLine = null;

        rightLine.release();
        rightLine = null;

        bottomLine.release();
        bottomLine = null;

        topLine.release();
        topLine = null;

        centerVerticalLine.release();
        centerVerticalLine = null;

        centerHorizontalLine.release();
        centerHorizontalLine = null;

        sphereAssetNode = null;
        sphereNodeLeftBottom = null;
        sphereNodeRightBottom = null;
        sphereNodeRightTop = null;
        sphereNodeLeftTop = null;

        if (sphereMaterial != null) {
            sphereMaterial.delete();
            sphereMaterial = null;
        }

        sphereAssetBundle = null;
    }

    @Override
    public HitResult hitTestScreen(float x, float y) {
        // Casts a ray from the screen point through context.screenToWorldRay and lets
        // findNearestMarker choose among seven anchors that all use the same 0.02f value. Keys 0
        // to 3 are the corners in updatePoints list order, 4 is the midpoint of points 0 and 1, 5
        // the midpoint of points 1 and 2, and 6 the center; leftMiddle and rightMiddle are not
        // candidates.
        HashMap<Integer, GraphicsKitUtils.Anchor> map = new HashMap<>(MAP_CAPACITY);

        map.put(1, new GraphicsKitUtils.Anchor(cornerRightBottom, 0.02f));
        map.put(0, new GraphicsKitUtils.Anchor(cornerLeftBottom, 0.02f));
        map.put(2, new GraphicsKitUtils.Anchor(cornerLeftTop, 0.02f));
        map.put(3, new GraphicsKitUtils.Anchor(cornerRightTop, 0.02f));
        map.put(4, new GraphicsKitUtils.Anchor(verticalMiddle, 0.02f));
        map.put(5, new GraphicsKitUtils.Anchor(horizontalMiddle, 0.02f));
        map.put(6, new GraphicsKitUtils.Anchor(center, 0.02f));

        return GraphicsKitUtils.findNearestMarker(map, context.screenToWorldRay(x, y, -1.0f));
    }

    @Override
    public void reset() {
        leftLine.reset();
        rightLine.reset();
        bottomLine.reset();
        topLine.reset();
        centerVerticalLine.reset();
        centerHorizontalLine.reset();

        sphereNodeLeftBottom.setPosition(HIDE_VECTOR);
        sphereNodeRightBottom.setPosition(HIDE_VECTOR);
        sphereNodeRightTop.setPosition(HIDE_VECTOR);
        sphereNodeLeftTop.setPosition(HIDE_VECTOR);

        cornerLeftBottom = null;
        cornerRightBottom = null;
        cornerRightTop = null;
        cornerLeftTop = null;

        setHighlighted(false);
    }

    /**
     * Every guard returns a miss with index -1; otherwise the same seven keys as hitTestScreen go
     * to findNearestPoint with the world hit point and the camera.
     */
    @Override
    public HitResult hitTest(IGFXVector3 hit) {
        if (hit == null) {
            Log.e(LOG_TAG, "pick hit null");
            return new HitResult(false, -1);
        }

        // reset nulls the corners but keeps the midpoints and center, so these corner checks are
        // what make a reset rectangle unpickable until updatePoints runs again.
        if (cornerRightBottom == null || cornerLeftBottom == null) {
            Log.e(LOG_TAG, "pick topRight or topLeft null");
            return new HitResult(false, -1);
        }

        if (cornerLeftTop == null || cornerRightTop == null) {
            Log.e(LOG_TAG, "pick bottomRight or bottomLeft null");
            return new HitResult(false, -1);
        }

        if (verticalMiddle == null || horizontalMiddle == null || center == null) {
            Log.e(LOG_TAG, "pick topMiddle or rightMiddle or center null");
            return new HitResult(false, -1);
        }

        HashMap<Integer, IGFXVector3> map = new HashMap<>(MAP_CAPACITY);
        map.put(1, cornerRightBottom);
        map.put(0, cornerLeftBottom);
        map.put(2, cornerLeftTop);
        map.put(3, cornerRightTop);
        map.put(4, verticalMiddle);
        map.put(5, horizontalMiddle);
        map.put(6, center);

        return GraphicsKitUtils.findNearestPoint(map, hit, cameraPosition);
    }

    @Override
    public void setCameraPosition(IGFXVector3 vector) {
        // The same vector object is stored here and handed to all six lines, so they all share one
        // camera, and a null input keeps the previous camera.
        if (vector == null) {
            Log.e(LOG_TAG, "update camera input null");
            return;
        }

        cameraPosition = vector;

        leftLine.setCameraPosition(vector);
        rightLine.setCameraPosition(vector);
        bottomLine.setCameraPosition(vector);
        topLine.setCameraPosition(vector);
        centerVerticalLine.setCameraPosition(vector);
        centerHorizontalLine.setCameraPosition(vector);
    }

    /**
     * 设置线颜色
     *
     * @param color 颜色
     */
    public void setColor(IGFXColor color) {
        // Only the lines are recolored; the spheres keep the white or highlight color of their
        // material.
        if (color == null) {
            Log.e(LOG_TAG, "set color input null");
            return;
        }

        leftLine.setColor(color);
        rightLine.setColor(color);
        bottomLine.setColor(color);
        topLine.setColor(color);
        centerVerticalLine.setColor(color);
        centerHorizontalLine.setColor(color);
    }

    /**
     * 设置标记的法向量
     *
     * @param normal 法向量
     */
    public void setNormal(IGFXVector3 normal) {
        // Lines receive the normal as given, while direction gets a normalized new vector, for
        // example (0,2,0) is kept as (0,1,0) and the caller's vector is left as it was.
        if (normal == null) {
            Log.e(LOG_TAG, "set normal Vector input null");
            return;
        }

        leftLine.setNormal(normal);
        rightLine.setNormal(normal);
        bottomLine.setNormal(normal);
        topLine.setNormal(normal);
        centerVerticalLine.setNormal(normal);
        centerHorizontalLine.setNormal(normal);

        this.direction = new IGFXVector3(normal.x, normal.y, normal.z);
        this.direction.normalize();
    }

    /**
     * Repeating the current state does nothing. The lines turn dotted at once, while the sphere
     * color and render queue wait for the next update through hasHighlightChange.
     */
    public void setHighlighted(boolean highlight) {
        if (isHighlight == highlight) {
            return;
        }

        isHighlight = highlight;
        hasHighlightChange = true;

        leftLine.setDotted(highlight);
        rightLine.setDotted(highlight);
        bottomLine.setDotted(highlight);
        topLine.setDotted(highlight);
        centerVerticalLine.setDotted(highlight);
        centerHorizontalLine.setDotted(highlight);
    }

    /**
     * 根据新的顶点值更新矩形
     *
     * @param vectors 四个顶点
     * @param text    显示的信息
     */
    public void updatePoints(ArrayList<IGFXVector3> vectors, ArrayList<String> text) {
        // Exactly four points are required. A null text becomes three empty labels, and a text
        // list of exactly five entries is used, though only its first three are shown. Any other
        // size returns without changing anything or logging.
        if (vectors == null || vectors.size() != 4) {
            Log.e(LOG_TAG, "update points number error");
            return;
        }

        if (text == null) {
            ArrayList<String> newText = new ArrayList<>(Arrays.asList("", "", ""));
            updateRectGeometry(vectors, newText);
        } else if (text.size() == 5) {
            updateRectGeometry(vectors, text);
        }
    }
}
