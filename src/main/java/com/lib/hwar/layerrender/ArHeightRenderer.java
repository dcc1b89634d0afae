/*
 * Draws an AR height measurement as three children under one root node: a foot marker, a line from
 * the foot to the height point, and a short crosswise text line centred on the height point.
 * Callers set the foot, the ground normal and the height normal, then call projectHeight, which
 * projects a raw point onto the ground-normal axis through the foot to get the height point. Once
 * the height point, foot and camera position are all set, update rescales the marker and the text
 * line by camera distance and updates the children. Show, hide, reset, release and camera changes
 * fan out to the same children, and both hit tests pick among the same five points under keys 0 to
 * 4.
 */
package com.lib.hwar.layerrender;

import android.util.Log;

import com.huawei.hiar.ARAnchor;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXKit;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.HashMap;

/**
 * 高度测量渲染：从垂足到高度点的线段以及带文字的标注线
 */
public class ArHeightRenderer extends ArRulerRenderer {
    /**
     * Compared exactly against the ground normal's length in projectHeight, so only an exactly
     * zero normal is rejected there.
     */
    private static final float ZERO_VALUE = 0.0f;

    private static final float DEFAULT_SCALE = 2.0f;

    /**
     * Upward direction used in updateLinePositions when the height point and foot coincide, so the
     * cross product does not start from a zero vector.
     */
    private static final float DEFAULT_UP_OFFSET = 0.01f;

    /**
     * Capacity for the five candidate points built by both hit tests.
     */
    private static final int POINT_COUNT = 5;

    private static final String TAG9 = "ArHeightRenderer";

    /**
     * One end of the text line, half of lineOffset to one side of the height point; null until the
     * first update and again after reset.
     */
    private IGFXVector3 upperPoint = null;

    private ArFootRenderer footRenderer = null;

    private IGFXVector3 lowerPoint = null;

    private IGFXVector3 foot = null;

    private IGFXVector3 groundNormal = null;

    private IGFXVector3 heightPoint = null;

    private boolean enabled;

    private ArLineRenderer heightLine = null;

    private ArLineRenderer textLine = null;

    /**
     * Length of the text line; stays at 0.02 until updateLayout recomputes it from the camera
     * distance.
     */
    private float lineOffset = 0.02f;

    /**
     * Label handed to the text line on each updateLinePositions, so a new value appears only after
     * the next update.
     */
    private String text = "";

    private IGFXVector3 heightNormal = null;

    private ARAnchor footAnchor;

    private ARAnchor heightAnchor;

    private IGFXKit baseContext;

    private GraphicsKitBaseRender baseRender;

    /**
     * 构造函数
     *
     * @param base 父renderer
     */
    public ArHeightRenderer(GraphicsKitBaseRender base) {
        // A null base leaves the kit, scene, root node and all children unset.
        if (base == null) {
            Log.e(TAG9, "baseRender input null");
            return;
        }
        this.baseContext = base.getKit();
        this.scene = base.getScene();
        this.baseRender = base;
        rendererType = RendererType.HEIGHT_RENDERER;
        // The root node and all children are created between these two context switches, so they
        // are built in the graphics kit's context before the original context is restored.
        this.baseContext.SwitchContextToiGraphicsKit();
        rootNode = new IGFXEmptyNode();
        createLines(base);
        createFootRenderer(base);
        this.baseContext.SwitchContextToOrigin();
    }

    /**
     * 根据相机距离调整垂足缩放和标注线偏移
     */
    private void updateLayout() {
        // Both distances are to the camera; e.g. at 2 units the foot marker scale is 2*1.25+1 =
        // 3.5 and the text line length is (2*5.5+1)*0.02 = 0.24, so both grow as the camera moves
        // away.
        float dis = GraphicsKitUtils.subtract(foot, cameraPosition).length();
        footRenderer.setScale(dis * 1.25f + 1.0f);
        dis = GraphicsKitUtils.subtract(heightPoint, cameraPosition).length();
        lineOffset = (dis * 5.5f + 1.0f) * 0.02f;
        updateLinePositions();
    }

    /**
     * 创建两条线
     *
     * @param base 父renderer
     */
    private void createLines(GraphicsKitBaseRender base) {
        // Both lines get double ends; only the text line draws its text above the line.
        heightLine = new ArLineRenderer(base, ArLineRenderer.EndType.LINE_DOUBLE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        textLine = new ArLineRenderer(base, ArLineRenderer.EndType.LINE_DOUBLE_END,
                ArLineRenderer.TextPos.TEXT_UP_LINE);
        rootNode.addChild(heightLine.rootNode);
        rootNode.addChild(textLine.rootNode);
    }

    /**
     * 创建垂足标记
     *
     * @param base 父renderer
     */
    private void createFootRenderer(GraphicsKitBaseRender base) {
        footRenderer = new ArFootRenderer(base);
        rootNode.addChild(footRenderer.rootNode);
    }

    /**
     * 更新高度点
     *
     * @param point 高度点
     */
    private void updateHeightPoint(IGFXVector3 point) {
        // The checks repeat those in projectHeight, its only caller in this class.
        if (point == null) {
            Log.e(TAG9, "update height input null");
            return;
        }
        if (foot == null) {
            Log.e(TAG9, "update foot input first");
            return;
        }
        this.heightPoint = point;
        // The height line runs from the new point to the foot with no label; the text line is not
        // moved until the next update.
        heightLine.updateEnds(point, foot, "");
    }

    /**
     * 更新直线位置
     */
    private void updateLinePositions() {
        // Points from the height point to the foot.
        IGFXVector3 dir = new IGFXVector3(foot.x - heightPoint.x, foot.y - heightPoint.y, foot.z - heightPoint.z);
        if (dir.length() == 0.0f) {
            dir = new IGFXVector3(0.0f, DEFAULT_UP_OFFSET, 0.0f);
        }

        // Crossing with the height normal gives a direction perpendicular to both the height line
        // and the normal, scaled to lineOffset; e.g. foot at the origin, height point (0,1,0),
        // normal (0,0,1) and offset 0.24 put the two ends at x = -0.12 and x = 0.12, y = 1.
        // setHeightNormal must have run before the first update reaches here.
        dir = dir.crossProduct(heightNormal);
        dir.normalize();
        dir.multiply(lineOffset);
        upperPoint = new IGFXVector3(heightPoint.x + dir.x / 2, heightPoint.y + dir.y / 2,
                heightPoint.z + dir.z / 2);
        lowerPoint = new IGFXVector3(heightPoint.x - dir.x / 2, heightPoint.y - dir.y / 2,
                heightPoint.z - dir.z / 2);
        textLine.updateEnds(upperPoint, lowerPoint, text);
    }

    @Override
    public void show() {
        footRenderer.show();
        heightLine.show();
        textLine.show();
    }

    @Override
    public void hide() {
        footRenderer.hide();
        heightLine.hide();
        textLine.hide();
    }

    @Override
    public void update() {
        // Skipping until all three are set keeps updateLayout from reading null vectors; the
        // children are not updated either.
        if (heightPoint == null || foot == null || cameraPosition == null) {
            return;
        }
        updateLayout();
        footRenderer.update();
        heightLine.update();
        textLine.update();
    }

    @Override
    public void release() {
        // Parent resources are released first, then the two lines and the foot marker.
        super.release();
        heightLine.release();
        textLine.release();
        footRenderer.release();

    }

    @Override
    public HitResult hitTestScreen(float x, float y) {
        // Each point gets a 0.02 pick radius; keys 0 to 4 are the text position, height point,
        // foot, upper end and lower end, the same keys hitTest uses.
        IGFXVector3 top = textLine.getTextPosition();
        HashMap<Integer, GraphicsKitUtils.Anchor> points = new HashMap<>(POINT_COUNT);
        points.put(0, new GraphicsKitUtils.Anchor(top, 0.02f));
        points.put(1, new GraphicsKitUtils.Anchor(heightPoint, 0.02f));
        points.put(2, new GraphicsKitUtils.Anchor(foot, 0.02f));
        points.put(3, new GraphicsKitUtils.Anchor(upperPoint, 0.02f));
        points.put(4, new GraphicsKitUtils.Anchor(lowerPoint, 0.02f));
        // The screen coordinates become a world ray that findNearestMarker tests against the five
        // anchors.
        GraphicsKitUtils.Ray2 wordRay = baseRender.screenToWorldRay(x, y, -1.0f);
        return GraphicsKitUtils.findNearestMarker(points, wordRay);
    }

    @Override
    public void reset() {
        // Only positions are cleared; anchors, normals, text and camera position are kept, so a
        // new measurement can reuse them after setFoot and projectHeight.
        heightLine.reset();
        textLine.reset();
        this.foot = null;
        this.heightPoint = null;
        this.upperPoint = null;
        this.lowerPoint = null;
        // Disabling also clears both lines' dotted flag, so they are drawn dotted again.
        setEnabled(false);

    }

    @Override
    public HitResult hitTest(IGFXVector3 point) {
        if (point == null) {
            Log.e(TAG9, "pick input null");
            return new HitResult(false, -1);
        }
        IGFXVector3 top = textLine.getTextPosition();
        // Returns a miss with index -1 while the measurement is incomplete.
        if (heightPoint == null || foot == null || top == null) {
            return new HitResult(false, -1);
        }
        HashMap<Integer, IGFXVector3> points = new HashMap<>(POINT_COUNT);
        points.put(0, top);
        points.put(1, heightPoint);
        points.put(2, foot);
        points.put(3, upperPoint);
        points.put(4, lowerPoint);

        return GraphicsKitUtils.findNearestPoint(points, point, cameraPosition);
    }

    @Override
    public void setCameraPosition(IGFXVector3 position) {
        if (position == null) {
            Log.e(TAG9, "update camera input null");
            return;
        }
        // The vector is stored as given, not copied, and passed on to the three children.
        this.cameraPosition = position;
        footRenderer.setCameraPosition(position);
        heightLine.setCameraPosition(position);
        textLine.setCameraPosition(position);
    }

    public ARAnchor getHeightAnchor() {
        return heightAnchor;
    }

    /**
     * References are kept after detaching, so the getters still return the detached anchors.
     */
    public void detachAnchors() {
        if (heightAnchor != null) {
            heightAnchor.detach();
        }
        if (footAnchor != null) {
            footAnchor.detach();
        }
    }

    public ARAnchor getFootAnchor() {
        return footAnchor;
    }

    public IGFXVector3 getFoot() {
        return foot;
    }

    /**
     * Reads the label back from the text line rather than from the text field set by setText.
     */
    public String getText() {
        return textLine.getLengthText();
    }

    public IGFXVector3 getHeightPoint() {
        return heightPoint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFootAnchor(ARAnchor anchor) {
        // The previous anchor is detached before being replaced, so only the newest one stays
        // attached.
        if (footAnchor != null) {
            footAnchor.detach();
        }
        this.footAnchor = anchor;
    }

    public void setGroundNormal(IGFXVector3 normal) {
        if (normal == null) {
            Log.e(TAG9, "set ground normal input null");
            return;
        }
        // A normalized copy is stored, leaving the caller's vector untouched; projectHeight relies
        // on this unit length for a correct projection.
        this.groundNormal = new IGFXVector3(normal.x, normal.y, normal.z);
        groundNormal.normalize();
        footRenderer.setNormal(groundNormal);

    }

    public void setLineRenderQueue(int priority) {
        // The same value becomes both lines' colour index, as assigned by
        // ArRenderQueuePriority.applyPriorities.
        if (heightLine != null) {
            heightLine.setColorIndex(priority);
        }
        if (textLine != null) {
            textLine.setColorIndex(priority);
        }
    }

    public void setHeightAnchor(ARAnchor anchor) {
        if (heightAnchor != null) {
            heightAnchor.detach();
        }
        this.heightAnchor = anchor;
    }

    public void setHeightNormal(IGFXVector3 normal) {
        if (normal == null) {
            Log.e(TAG9, "set height normal input null");
            return;
        }
        // Normalized copy shared by both lines and used in updateLinePositions to turn the text
        // line crosswise.
        this.heightNormal = new IGFXVector3(normal.x, normal.y, normal.z);
        heightNormal.normalize();
        heightLine.setNormal(heightNormal);
        textLine.setNormal(heightNormal);
    }

    /**
     * The enabled state is shown only by both lines' dotted flag, which draws them solid in the
     * selected colour.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        heightLine.setDotted(enabled);
        textLine.setDotted(enabled);
    }

    public void setFoot(IGFXVector3 vec) {
        if (vec == null) {
            Log.e(TAG9, "update foot input null");
            return;
        }
        // Stored as given; the height point is not recomputed, so projectHeight must be called
        // again after moving the foot.
        foot = vec;
        footRenderer.setPosition(vec);
    }

    public void setText(String text) {
        if (text == null) {
            Log.e(TAG9, "update text input null");
            return;
        }
        this.text = text;
    }

    /**
     * 投影高度向量：将垂足到该点的向量投影到地面法线上
     *
     * @param heightPoint 待投影的高度点
     */
    public void projectHeight(IGFXVector3 heightPoint) {
        if (heightPoint == null) {
            Log.e(TAG9, "update height input null");
            return;
        }
        if (foot == null) {
            Log.e(TAG9, "update foot input first");
            return;
        }
        // Vector from the foot to the raw point; only its part along the ground normal is kept.
        IGFXVector3 dir = new IGFXVector3(heightPoint.x - foot.x, heightPoint.y - foot.y, heightPoint.z - foot.z);
        IGFXVector3 normal = groundNormal == null ? null : new IGFXVector3(groundNormal);
        if (normal == null || normal.length() == ZERO_VALUE) {
            Log.d(TAG9, "update foot vector zero");
            return;
        }
        // Because groundNormal has unit length, this is the signed distance along it; e.g. foot at
        // the origin, normal (0,1,0) and point (0.3,1.2,-0.5) give 1.2 and a height point of
        // (0,1.2,0) straight above the foot, while a point below the ground gives a negative value
        // and lands below the foot.
        float angle = normal.dotProduct(dir) / normal.length();
        normal.multiply(angle);
        IGFXVector3 dis = new IGFXVector3(foot.x + normal.x, foot.y + normal.y, foot.z + normal.z);
        updateHeightPoint(dis);
    }
}
