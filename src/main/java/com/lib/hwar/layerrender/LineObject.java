/*
 * Draws a four-point outline through a graphics-kit line renderer, with each vertex's width
 * growing with its distance from the camera. updateRect orders and clips the last two points
 * against the first two. It then adds nine vertices on the first build, or edits them in place on
 * later calls, as tracked by pointsBuilt. The outline runs from p0 through the two clipped points
 * to p1, with an extra vertex on each edge at the spot nearest the camera, and the middle edge can
 * be collapsed to zero width. updateCamera must supply cameraPosition before updateRect runs, and
 * the color, visibility, mode and width settings are stored or forwarded to the same renderer.
 */
package com.lib.hwar.layerrender;

import android.util.Log;

import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXLineRenderer;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXVector3;

public class LineObject {
    private static final String TAG = "ArLineObject";
    private static final float DEFAULT_LINE_SCALE = 2.0f; //2.0
    private static final float DEFAULT_SCALE = 1.0f; //1.0
    private static final int CORNER_COUNT = 4;
    private static final int LINE_SEGMENT_COUNT = CORNER_COUNT - 1;

    private static final int DEFAULT_INDEX = 0;
    private static final int DEFAULT_POINT_INDEX = 2;
    /**
     * Shared across instances and only ever incremented, so each renderer config gets a distinct
     * name: lr0, lr1, and so on.
     */
    private static int lineCounter = 0;

    private IGFXLineRenderer lineRenderer;

    private GraphicsKitBaseRender baseRenderer;

    private IGFXVector3 cameraPosition = null;

    private IGFXColor color = null;

    /**
     * When false, the edge between the two clipped points is drawn at zero width instead of its
     * distance-based width.
     */
    private boolean showInnerEdges = true;

    /**
     * Set by setColor and cleared only once the color reaches the renderer, which waits until the
     * renderer holds more than one point.
     */
    private boolean colorChanged = false;

    private boolean doubleSided = false;

    /**
     * False means the next update must clear and re-add all nine points rather than edit them by
     * index.
     */
    private boolean pointsBuilt = false;

    private boolean visible = true;

    /**the default line width*/
    private float lineWidth = 2.0f * 0.001f;

    /**
     * A null baseRender leaves lineRenderer null; release, clear and applyVisibility check for
     * that case.
     */
    LineObject(GraphicsKitBaseRender baseRender){
        if (baseRender == null) {
            Log.e(TAG, "baseRender input null");
            return;
        }
        this.baseRenderer = baseRender;
        lineRenderer = createLineRenderer();
    }

    /**
     * Adds the nine outline points, each with a width scaled by its camera distance.
     */
    private void addPoints(IGFXVector3 p0, IGFXVector3 p1, IGFXVector3 p2, IGFXVector3 p3) {
        // The indices build the path p0, p01, p2, p2, p23, p3, p3, p31, p1; corners p2 and p3
        // repeat so the middle edge can carry its own widths. Each inserted point is the spot on
        // its edge closest to the camera, so every edge gets a vertex at its smallest width.
        IGFXVector3 p01 =
                GraphicsKitUtils.closestPointOnSegment(cameraPosition, p0, p2, true);
        addPoint(DEFAULT_INDEX, p0, GraphicsKitUtils.subtract(p0, cameraPosition).length());
        addPoint(DEFAULT_INDEX + 1, p01, GraphicsKitUtils.subtract(p01, cameraPosition).length());
        addPoint(DEFAULT_POINT_INDEX, p2, GraphicsKitUtils.subtract(p2, cameraPosition).length());

        IGFXVector3 p23 =
                GraphicsKitUtils.closestPointOnSegment(cameraPosition, p2, p3, true);
        // Zero-width points still occupy indices 3 to 5, so later edits by index stay aligned.
        if (showInnerEdges) {
            addPoint(DEFAULT_POINT_INDEX + 1, p2, GraphicsKitUtils.subtract(p2, cameraPosition).length());
            addPoint(DEFAULT_POINT_INDEX + 2, p23, GraphicsKitUtils.subtract(p23, cameraPosition).length());
            addPoint(DEFAULT_POINT_INDEX + 3, p3, GraphicsKitUtils.subtract(p3, cameraPosition).length());
        } else {
            addZeroWidthPoint(DEFAULT_POINT_INDEX + 1, p2);
            addZeroWidthPoint(DEFAULT_POINT_INDEX + 2, p23);
            addZeroWidthPoint(DEFAULT_POINT_INDEX + 3, p3);
        }

        IGFXVector3 p31 =
                GraphicsKitUtils.closestPointOnSegment(cameraPosition, p3, p1, true);
        addPoint(DEFAULT_POINT_INDEX + 4, p3, GraphicsKitUtils.subtract(p3, cameraPosition).length());
        addPoint(DEFAULT_POINT_INDEX + 5, p31, GraphicsKitUtils.subtract(p31, cameraPosition).length());
        addPoint(
                DEFAULT_POINT_INDEX + 6,
                p1,
                GraphicsKitUtils.subtract(p1, cameraPosition).length()
        );

        pointsBuilt = true;
    }

    private void addPoint(int index, IGFXVector3 pos, float distance) {
        // The width is (distance * 1.2 + 1) * lineWidth: with the default lineWidth of 0.002, a
        // point 0.5 away gets 0.0032 and a point 2 away gets 0.0068.
        lineRenderer.addPoint(pos,
                (distance * 1.2f + DEFAULT_SCALE) * lineWidth,
                index);
    }

    private void addZeroWidthPoint(int index, IGFXVector3 start) {
        lineRenderer.addPoint(start, 0, index);
    }

    /**
     * Adds on the first pass and edits afterwards, so indices 0 to 8 must already exist before
     * editPoints runs.
     */
    private void updatePoints(IGFXVector3 p0, IGFXVector3 p1, IGFXVector3 p2, IGFXVector3 p3) {
        if (!pointsBuilt) {
            addPoints(p0, p1, p2, p3);
        } else {
            editPoints(p0, p1, p2, p3);
        }
    }

    private void editPointWidth(int index, IGFXVector3 pos, float distance, boolean zeroSize) {
        // Same width formula as addPoint; the width is set before the point is moved.
        float width = zeroSize ? 0 : (distance * 1.2f + DEFAULT_SCALE) * lineWidth;
        lineRenderer.setLineWidth(index, width);
        lineRenderer.editPoint(index, pos);
    }

    private static int nextLineId() {
        // Post-increment, so the first call returns 0.
        return lineCounter++;
    }

    private IGFXLineRenderer createLineRenderer() {
        IGFXLineRenderer.IGFXConfig config =
                new IGFXLineRenderer.IGFXConfig("lr" + nextLineId());
        config.setM_tiling(1.0f);
        // The config's base width equals the default lineWidth of 0.002; per-point widths are set
        // separately.
        config.setM_line_width(0.001f * DEFAULT_LINE_SCALE);
        config.setM_queueGroup(40);
        IGFXLineRenderer lr = new IGFXLineRenderer(baseRenderer.getKit(), baseRenderer.getScene(), config);
        // Dotted by default; setMode can replace it.
        lr.setMode(IGFXLineRenderer.IGFXMode.DOTTED);
        lr.setBillboardState(IGFXLineRenderer.IGFXConfig.IGFXBillboardState.NO_BILLBOARD);
        lr.setNormal(new IGFXVector3(0, 1, 0));
        lr.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_7_LOW);
        lr.setLineNeedAntiAliasing(true);
        lr.setAntiAliasingFactor(0.8f);
        lr.lockUVTiling(true);
        // The config is released once the renderer has been built from it.
        config.delete();
        return lr;
    }

    private void editPoints(IGFXVector3 p0, IGFXVector3 p1, IGFXVector3 p2, IGFXVector3 p3) {
        // Mirrors addPoints index for index and recomputes the edge points from the current camera
        // position; the middle edge gets width 0 when showInnerEdges is false.
        IGFXVector3 p01 =
                GraphicsKitUtils.closestPointOnSegment(cameraPosition, p0, p2, true);
        editPointWidth(0, p0, GraphicsKitUtils.subtract(p0, cameraPosition).length(), false);
        editPointWidth(DEFAULT_INDEX + 1, p01, GraphicsKitUtils.subtract(p01, cameraPosition).length(), false);
        editPointWidth(DEFAULT_POINT_INDEX, p2, GraphicsKitUtils.subtract(p2, cameraPosition).length(), false);

        IGFXVector3 p23 =
                GraphicsKitUtils.closestPointOnSegment(cameraPosition, p2, p3, true);
        if (showInnerEdges) {
            editPointWidth(DEFAULT_POINT_INDEX + 1, p2, GraphicsKitUtils.subtract(p2, cameraPosition).length(), false);
            editPointWidth(DEFAULT_POINT_INDEX + 2, p23, GraphicsKitUtils.subtract(p23, cameraPosition).length(), false);
            editPointWidth(DEFAULT_POINT_INDEX + 3, p3, GraphicsKitUtils.subtract(p3, cameraPosition).length(), false);
        } else {
            editPointWidth(DEFAULT_POINT_INDEX + 1, p2, 0, true);
            editPointWidth(DEFAULT_POINT_INDEX + 2, p23, 0, true);
            editPointWidth(DEFAULT_POINT_INDEX + 3, p3, 0, true);
        }

        IGFXVector3 p31 =
                GraphicsKitUtils.closestPointOnSegment(cameraPosition, p3, p1, true);
        editPointWidth(DEFAULT_POINT_INDEX + 4, p3, GraphicsKitUtils.subtract(p3, cameraPosition).length(), false);
        editPointWidth(DEFAULT_POINT_INDEX + 5, p31, GraphicsKitUtils.subtract(p31, cameraPosition).length(), false);
        editPointWidth(DEFAULT_POINT_INDEX + 6,
                p1, GraphicsKitUtils.subtract(p1, cameraPosition).length(), false);
    }

    public void updateRect(IGFXVector3 p0, IGFXVector3 p1, IGFXVector3 p2, IGFXVector3 p3) {
        if (p0 == null || p1 == null) {
            Log.d(TAG, "line vector is null");
            return;
        }

        if (p2 == null || p3 == null) {
            Log.d(TAG, "rect vector is null");
            return;
        }

        // Swap p2 and p3 if necessary.
        boolean swap = GraphicsKitUtils.subtract(p2, p3).dotProduct(GraphicsKitUtils.subtract(p0, p1)) < 0;
        // Keeps rect0 on the p0 side: if the vector from p3 to p2 points against the vector from
        // p1 to p0, their dot product is negative and the two points are exchanged.
        IGFXVector3 rect0 = swap ? p3 : p2;
        IGFXVector3 rect1 = swap ? p2 : p3;

        // Clip points p2, p3 to p0-p1
        IGFXVector3 p2p0 = GraphicsKitUtils.subtract(rect0, p0);
        IGFXVector3 p2p1 = GraphicsKitUtils.subtract(rect0, p1);
        // A positive product means rect0 lies outside the sphere whose diameter is p0 to p1, so it
        // snaps to p0; with p0 at x 0, p1 at x 1 and rect0 at x 1.5, the product is 1.5 * 0.5 =
        // 0.75, so rect0 becomes p0.
        if (p2p0.dotProduct(p2p1) > 0) {
            rect0 = p0;
        }
        IGFXVector3 p3p0 = GraphicsKitUtils.subtract(rect1, p0);
        IGFXVector3 p3p1 = GraphicsKitUtils.subtract(rect1, p1);
        // Same test for rect1, which snaps to p1.
        if (p3p0.dotProduct(p3p1) > 0) {
            rect1 = p1;
        }

        // Before a first build or rebuild, old points are cleared so the indices restart at 0.
        if (!pointsBuilt) {
            clear();
        }
        updatePoints(p0, p1, rect0, rect1);
        // A color set earlier is applied only once at least two points exist; until then
        // colorChanged stays true and the next update tries again.
        if (colorChanged && lineRenderer.getPointsSize() > 1) {
            lineRenderer.setColor(color);
            colorChanged = false;
        }
    }

    public void release() {
        if (lineRenderer != null) {
            lineRenderer.delete();
        }
    }

    public IGFXNode getNode() {
        return lineRenderer;
    }

    public void clear() {
        if (lineRenderer != null) {
            lineRenderer.clearPoints();
        }
    }

    public void setColor(IGFXColor color) {
        if (color == null) {
            Log.d(TAG, "color is null");
            return;
        }
        this.color = color;
        colorChanged = true;
    }

    public void setShowInnerEdges(boolean showInnerEdges) {
        this.showInnerEdges = showInnerEdges;
    }

    public void setMode(IGFXLineRenderer.IGFXMode mode) {
        if (mode == null) {
            Log.d(TAG, "render mode is null");
            return;
        }
        lineRenderer.setMode(mode);
    }

    public void setNormal(IGFXVector3 normal) {
        if (normal == null) {
            Log.d(TAG, "normal vector is null");
            return;
        }
        lineRenderer.setNormal(normal);
    }

    public void setDoubleSided(boolean doubleSided) {
        this.doubleSided = doubleSided;
        // Forces the next updateRect to clear and rebuild every point.
        pointsBuilt = false;
    }

    public void setRenderQueueGroup(int priority) {
        lineRenderer.setObjectRenderQueueGroup(priority);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // The flag is kept so applyVisibility can apply it again later.
        lineRenderer.setVisible(visible);
    }

    public void updateCamera(IGFXVector3 position) {
        if (position == null) {
            Log.e(TAG, "update camera input null");
            return;
        }
        // Stored by reference and used for every distance and closest-point calculation in later
        // updates.
        cameraPosition = position;
    }

    public void setLineWidthScale(float scale) {
        // A scale of 1 restores the default 0.002; a scale of 3 gives 0.006.
        lineWidth = DEFAULT_LINE_SCALE * 0.001f * scale;
    }

    public void applyVisibility() {
        if(lineRenderer != null) {
            lineRenderer.setVisible(visible);
        }
    }
}
