/*
 * Draws a measured segment, rectangle or box in the AR scene from eight sphere corner nodes,
 * thirteen labelled line renderers and thirteen label anchor points, all held under one root node.
 * Callers pass 2, 4 or 8 points through the setCubePoints methods, which pick the drawing mode,
 * place the corners, compute midpoints and set each line's ends and text. A camera position must
 * be set before update does anything. Each frame update then applies any pending highlight
 * material, recolours the measured lines by length, rescales the spheres by camera distance and
 * updates every line. Hit tests treat corners and label points as one index space from 0 to 20.
 */
package com.lib.hwar.layerrender;

import android.graphics.Color;
import android.util.Log;

import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXVector3;
import com.lib.hwar.utils.ColorConfig;
import com.lib.hwar.utils.SafeListGetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ArCubeRenderer extends ArRulerRenderer {
    private static final String LOG_TAG = "ArCubeRenderer";

    // 0-7 corners, 8-20 middle points

    private static final int HIGHLIGHT_COLOR = ColorConfig.getHighlightColor();

    /**
     * Colour channels from the packed int are divided by 255 to get the 0..1 floats IGFXColor
     * takes.
     */
    private static final IGFXColor HIGHLIGHT_COLOR_OBJ =
            new IGFXColor(Color.red(HIGHLIGHT_COLOR) / 255.f,
                    Color.green(HIGHLIGHT_COLOR) / 255.f,
                    Color.blue(HIGHLIGHT_COLOR) / 255.f,
                    Color.alpha(HIGHLIGHT_COLOR) / 255.f);

    /**
     * Base uniform scale of a corner sphere, which updateAnchorScale multiplies by a distance
     * factor.
     */
    private static final float NODE_SCALE = 0.002f;

    private static final IGFXColor WHITE = new IGFXColor(1.0f, 1.0f, 1.0f, 1.0f);

    // far away position used to hide nodes and labels
    private static final IGFXVector3 HIDDEN_POSITION = new IGFXVector3(1000, 1000, 1000);

    /**
     * Matches the thirteen edge lines, keys 0 to 12, so applyCubeInfo makes one label text per
     * line.
     */
    private static final int THIRTEEN_COUNT = 13;

    private enum PtMode {
        PT_MODE_CUBE, PT_MODE_LINE, PT_MODE_RECT
    }

    /**
     * Decides whether a new point set must first call reset to hide corners and lines left over
     * from a larger shape.
     */
    private PtMode mode;

    /**
     * Current highlight state. setHighlight changes it, and it picks the material colour, render
     * queue and dotted style of the lines.
     */
    private boolean highlighted2;

    /**
     * Set by setHighlight and cleared by update once applyNodeMaterial has run, so the material
     * changes in the render loop and not at the caller.
     */
    private boolean dirty;

    private float[] pointScales = new float[21];

    /**
     * Indices of the three edge lines chosen by the style passed to applyCubeInfo. They get the
     * first three info texts and take part in sortLinesByLength. They stay -1 until a box has been
     * set, so the sort is skipped before that.
     */
    private int[] lineIndices = {-1, -1, -1};

    /**
     * Keys 0 to 11 are box edges, and key 12 only carries the centre label. Created once in the
     * constructor and rewritten in place by each point update.
     */
    private Map<Integer, ArLineRenderer> edgeLines = new HashMap<>();

    /**
     * One material shared by every corner sphere, so changing its colour recolours all eight at
     * once.
     */
    private IGFXPBRMetallicRoughnessMaterial nodeMaterial = null;

    /**
     * Keys 8 to 20 are midpoint anchors used for hit tests and for the centre label line. Keys 8
     * to 19 are filled only in box mode, but key 20 is written by every mode.
     */
    private Map<Integer, IGFXVector3> labelPositions = new HashMap<>();

    /**
     * Filled from entries 6 to 8 of the style's neighbour list and only read back through the side
     * index getters.
     */
    private int[] sideIndices = {-1, -1, -1};

    /**
     * Created lazily by the first setEndpointColor call and then reused, so every sphere given it
     * shows the most recent colour passed.
     */
    private IGFXPBRMetallicRoughnessMaterial endpointMaterial = null;

    /**
     * Keys 0 to 7. The corner with key i always takes the position at list index i, even where the
     * update methods name their locals in a different order.
     */
    private Map<Integer, IGFXNode> vertexNodes = new HashMap<>();

    // per corner: entries 0-2 are edge line indices, 3-5 neighbor corners, 6-8 side indices
    private static Map<Integer, ArrayList<Integer>> vertexNeighbors = new HashMap<>(21);

    /**
     * Defaults to line mode without highlight. With a null baseRender the constructor logs and
     * returns, leaving no kit, scene, lines or nodes.
     */
    public ArCubeRenderer(GraphicsKitBaseRender baseRender) {
        highlighted2 = false;
        dirty = false;
        mode = PtMode.PT_MODE_LINE;
        if (baseRender == null) {
            Log.e(LOG_TAG, "baseRender input null");
            return;
        }
        this.kit = baseRender.getKit();
        this.scene = baseRender.getScene();
        this.context = baseRender;

        rendererType = RendererType.CUBE_RENDERER;
        // The lines, spheres and material are created between this switch and the switch back to
        // the origin context, the same bracketing setEndpointColor uses.
        kit.SwitchContextToiGraphicsKit();

        rootNode = new IGFXEmptyNode();

        createEdgeLines(baseRender);

        createVertexNodes();

        for (int i = 0; i < 21; i++) {
            pointScales[i] = 1;
        }

        kit.SwitchContextToOrigin();
    }

    /**
     * Only the edge lines are shown here. Corner spheres are not touched and stay wherever they
     * were last placed.
     */
    @Override
    public void show() {
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().show();
        }
    }

    /**
     * Only the lines are hidden here. To move the spheres out of view, use reset, which parks them
     * at HIDDEN_POSITION.
     */
    @Override
    public void hide() {
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().hide();
       }
    }

    /**
     * Only acts in box mode. Every line's dotted flag is first reset to highlighted2, so edges
     * hidden in an earlier frame do not stay so. Then the three edges of each corner that faces
     * away from the camera get the flag cleared, which draws these hidden edges dotted.
     */
    private void cullBackFaceLines() {
        if (mode != PtMode.PT_MODE_CUBE) {
            return;
        }
        // reset all lines to the current dotted state
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().setDotted(highlighted2);
        }

        for (byte i = 0; i <= 7; i++) {
            // check if dot product of camera vector and line is less than zero, line is not facing
            IGFXVector3 start = vertexNodes.get((int) i).getPosition();

            // vector from point to camera
            IGFXVector3 camToLineVec = new IGFXVector3(cameraPosition);
            camToLineVec.subtract(start);

            // vectors from the 3 neighbors to the point
            ArrayList<Integer> neighbors = vertexNeighbors.get((int) i);
            IGFXVector3 neighbor0Vec = new IGFXVector3(start);
            neighbor0Vec.subtract(vertexNodes.get(neighbors.get(3)).getPosition());

            IGFXVector3 neighbor1Vec = new IGFXVector3(start);
            neighbor1Vec.subtract(vertexNodes.get(neighbors.get(4)).getPosition());

            IGFXVector3 neighbor2Vec = new IGFXVector3(start);
            neighbor2Vec.subtract(vertexNodes.get(neighbors.get(5)).getPosition());

            boolean notFacing = neighbor0Vec.dotProduct(camToLineVec) <= 0.0f &&
                    neighbor1Vec.dotProduct(camToLineVec) <= 0.0f &&
                    neighbor2Vec.dotProduct(camToLineVec) <= 0.0f;

            // set lines
            if (notFacing) {
                edgeLines.get(neighbors.get(0)).setDotted(false);
                edgeLines.get(neighbors.get(1)).setDotted(false);
                edgeLines.get(neighbors.get(2)).setDotted(false);
            }
        }
    }

    /**
     * The scale grows linearly with distance so the spheres keep a similar screen size. At 2 m the
     * scale is (2 * 1.25 + 1) * 0.002 = 0.007, and at the camera itself it is 0.002.
     */
    private void updateAnchorScale() {
        for (Map.Entry<Integer, IGFXNode> nd : vertexNodes.entrySet()) {
            IGFXNode node = nd.getValue();
            if (node == null) {
                continue;
            }
            float dist = GraphicsKitUtils.vectorBetween(node.getPosition(), cameraPosition).length();
            node.setUniformScale((dist * 1.25f + 1.0f) * NODE_SCALE);
        }
    }

    /**
     * The parent is released first, then each line. Both materials are deleted and set to null so
     * a second call skips them, and the maps are emptied last.
     */
    @Override
    public void release() {
        super.release();
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().release();
        }
        if (nodeMaterial != null) {
            nodeMaterial.delete();
            nodeMaterial = null;
        }
        if (endpointMaterial != null) {
            endpointMaterial.delete();
            endpointMaterial = null;
        }
        edgeLines.clear();
        vertexNodes.clear();
        labelPositions.clear();
    }

    /**
     * Until setCameraPosition has supplied a position, nothing is updated, because scaling and
     * line updates need the camera.
     */
    @Override
    public void update() {
        if (cameraPosition == null) {
            return;
        }

        // Applies a highlight change made since the last frame just once, then clears the flag.
        if (dirty) {
            applyNodeMaterial();
            dirty = false;
        }

        // sort them here
        sortLinesByLength();

        // Scaling runs after any material change and before the lines update, using this frame's
        // camera position.
        updateAnchorScale();

        // call update within bbox vertex, texts
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().update();
        }
        for (Map.Entry<Integer, IGFXNode> node : vertexNodes.entrySet()) {
            nodeMaterial.setDepthWriteEnabled(false);
            if (node instanceof IGFXObject) {
                ((IGFXObject)node).setMaterial(0, nodeMaterial);
            }
        }
    }

    /**
     * Returns a miss with index -1 on null input. Otherwise corners (0 to 7) and label points (8
     * to 20) go into one map keyed by point index, including entries still parked at
     * HIDDEN_POSITION, and the nearest one is chosen relative to the camera.
     */
    @Override
    public HitResult hitTest(IGFXVector3 baseNode) {
        if (baseNode == null) {
            Log.e(LOG_TAG, "pick input null");
            return new HitResult(false, -1);
        }
        // Label keys never collide with corner keys, so no entry overwrites another.
        Map<Integer, IGFXVector3> totalHitMap = new HashMap<>(21);
        for (Map.Entry<Integer, IGFXNode> n : vertexNodes.entrySet()) {
            totalHitMap.put(n.getKey(), n.getValue().getPosition());
        }
        for (Map.Entry<Integer, IGFXVector3> n : labelPositions.entrySet()) {
            totalHitMap.put(n.getKey(), n.getValue());
        }

        return GraphicsKitUtils.findNearestPoint(totalHitMap, baseNode, cameraPosition);
    }

    /**
     * Casts a world ray from the screen point and treats every corner and label point as a marker
     * of radius 0.02, then picks the nearest marker the ray meets.
     */
    @Override
    public HitResult hitTestScreen(float x, float y) {
        final GraphicsKitUtils.Ray2 ray = context.screenToWorldRay(x, y, -1f);
        final float nodeRadius = 0.02f;

        Map<Integer, GraphicsKitUtils.Anchor> choices = new HashMap<>(21);

        for (Map.Entry<Integer, IGFXNode> n : vertexNodes.entrySet()) {
            choices.put(n.getKey(), new GraphicsKitUtils.Anchor(n.getValue().getPosition(), nodeRadius));
        }
        for (Map.Entry<Integer, IGFXVector3> n : labelPositions.entrySet()) {
            choices.put(n.getKey(), new GraphicsKitUtils.Anchor(n.getValue(), nodeRadius));
        }

        return GraphicsKitUtils.findNearestMarker(choices, ray);
    }

    /**
     * Resets every line, parks all eight corners at HIDDEN_POSITION and drops the highlight. Label
     * positions keep their last values.
     */
    @Override
    public void reset() {
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().reset();
        }
        for (Map.Entry<Integer, IGFXNode> node : vertexNodes.entrySet()) {
            node.getValue().setPosition(HIDDEN_POSITION);
        }
        // setHighlight only acts when the state changes, so an unhighlighted shape just keeps its
        // material here.
        setHighlight(false);
    }

    /**
     * A null position is logged and ignored, so the previous camera stays in effect. A valid one
     * is stored and passed on to every line.
     */
    @Override
    public void setCameraPosition(IGFXVector3 cameraPos) {
        if (cameraPos == null) {
            Log.e(LOG_TAG, "update camera input null");
            return;
        }
        this.cameraPosition = cameraPos;
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().setCameraPosition(cameraPos);
        }
    }

    public int getSideIndex1() {
        return sideIndices[1];
    }

    public int getSideIndex() {
        return sideIndices[2];
    }

    public int getSideIndex0() {
        return sideIndices[0];
    }

    /**
     * Indices 0 to 20 pass the range check, but only 0 to 7 have sphere nodes, so label indices
     * return at the null check without any change. A later highlight change reassigns nodeMaterial
     * to every corner and so replaces this colour.
     */
    public void setEndpointColor(int ptIndex, IGFXColor color) {
        if (ptIndex >= 21 || ptIndex < 0 || color == null) {
            Log.e(LOG_TAG, "CubeEndpointColor setting parameter error");
            return;
        }

        IGFXNode nd = vertexNodes.get(ptIndex);
        if (nd == null) {
            return;
        }

        kit.SwitchContextToiGraphicsKit();

        final IGFXAssetBundle bundle = context.getAssetBundle("Sphere");
        if (endpointMaterial == null) {
            endpointMaterial = new IGFXPBRMetallicRoughnessMaterial(bundle, "GLTF2DefaultMaterial");
        }
        // These factors match those of nodeMaterial, so a recoloured endpoint only differs in base
        // colour.
        endpointMaterial.setMetallicFactor(0.0f);
        endpointMaterial.setBaseColorFactor(color);
        endpointMaterial.setRoughnessFactor(0.8f);
        if (nd instanceof IGFXObject) {
            ((IGFXObject)nd).setMaterial(0, endpointMaterial);
        }
        kit.SwitchContextToOrigin();
    }

    public void setLinesNormal(IGFXVector3 vec) {
        if (vec == null) {
            Log.e(LOG_TAG, "set normal input null");
            return;
        }
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().setNormal(vec);
        }
    }

    /**
     * A repeat call with the same value returns early, so it does not mark the material dirty
     * again.
     */
    public void setHighlight(boolean highlighted) {
        if (this.highlighted2 == highlighted) {
            return;
        }
        this.highlighted2 = highlighted;
        this.dirty = true;

        // Lines turn dotted at once, while the sphere material waits for the next update.
        for (Map.Entry<Integer, ArLineRenderer> ln : edgeLines.entrySet()) {
            ln.getValue().setDotted(highlighted);
        }
    }

    /**
     * With no infos, an 8-point box gets four empty label texts.
     */
    public void setCubePoints(ArrayList<IGFXVector3> baseNodes) {
        // infos are not given
        setCubePointsAndInfo(baseNodes, null);
    }

    public void setCubePointsAndInfo(ArrayList<IGFXVector3> baseNodes,
                                     ArrayList<String> infos) {
        // The style value is used as a key into vertexNeighbors, whose keys run from 0 to 7. This
        // method passes 7.
        setCubePointsWithStyle(baseNodes, infos, 7);
    }

    /**
     * Picks the mode from the list size: 2 gives a segment, 4 a rectangle, 8 a box, and any other
     * size is logged and ignored. A null list is logged and leaves the shape unchanged.
     */
    public void setCubePointsWithStyle(ArrayList<IGFXVector3> baseNodes,
                                 ArrayList<String> cubeInfos, int style) {
        if (baseNodes == null) {
            Log.e(LOG_TAG, "update cube pointList null");
            return;
        }
        if (baseNodes.size() == 2) {
            updateTwoPoints(SafeListGetter.getVector(baseNodes, 0),
                    SafeListGetter.getVector(baseNodes, 1));
        } else if (baseNodes.size() == 4) {
            // Indices 3 and 2 are passed swapped, and updateFourPoints swaps them back when
            // placing corners. Corner i therefore sits at list point i, and the outline runs 0, 3,
            // 2, 1.
            updateFourPoints(SafeListGetter.getVector(baseNodes, 0),
                    SafeListGetter.getVector(baseNodes, 1),
                    SafeListGetter.getVector(baseNodes, 3),
                    SafeListGetter.getVector(baseNodes, 2));
        } else if (baseNodes.size() == 8) {
            if (cubeInfos == null) {
                // Four entries are needed because applyCubeInfo reads infos 0 to 3.
                cubeInfos = new ArrayList<>(Arrays.asList("", "", "", ""));
            }
            updateCube(baseNodes, cubeInfos, style);
        } else {
            Log.e(LOG_TAG, "update cube pointList size error");
        }
    }

    /**
     * A group outside 0 to below IGRAPHICS_PRIORITY_MAX is ignored silently, as is a null object.
     */
    private void setRenderQueueGroup(IGFXObject obj, int queueGroup) {
        if (obj != null &&
                queueGroup >= 0 &&
                queueGroup < IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_MAX.swigValue()) {
            obj.setObjectRenderQueueGroup(queueGroup);
        }
    }

    /**
     * Highlighted corners use the highlight colour and the higher PRIORITY_1_MID_HIGH queue.
     * Otherwise they are white with PRIORITY_7_MID.
     */
    private void applyNodeMaterial() {
        for (Map.Entry<Integer, IGFXNode> nd : vertexNodes.entrySet()) {
            nodeMaterial.setDepthWriteEnabled(false);
            nodeMaterial.setBaseColorFactor(highlighted2 ? HIGHLIGHT_COLOR_OBJ : WHITE);
            if (nd.getValue() instanceof IGFXObject) {
                IGFXObject obj = (IGFXObject)nd.getValue();
                obj.setMaterial(0, nodeMaterial);
                setRenderQueueGroup(obj, highlighted2 ?
                        ArRenderQueuePriority.PRIORITY_1_MID_HIGH : ArRenderQueuePriority.PRIORITY_7_MID);
            }
        }
    }

    /**
     * Makes thirteen lines keyed 0 to 12 and adds each line's root under this renderer's root, so
     * the whole shape moves and releases as one tree.
     */
    private void createEdgeLines(GraphicsKitBaseRender baseRender) {
        for (byte i = 0; i < 13; i++) {
            ArLineRenderer line = new ArLineRenderer(baseRender,
                    ArLineRenderer.EndType.LINE_NONE_END,
                    ArLineRenderer.TextPos.TEXT_ON_LINE);

            edgeLines.put((int) i, line);
            rootNode.addChild(line.rootNode);
        }
        // line 12 only carries the center label, its line is hidden
        edgeLines.get(12).setLineVisible(false);
    }

    /**
     * Each corner gets its own sphere instance sharing nodeMaterial, starts at NODE_SCALE and is
     * parked far away until points arrive.
     */
    private void createVertexNodes() {
        final IGFXAssetBundle bundle = context.getAssetBundle("Sphere");
        // corner nodes, default white
        nodeMaterial = new IGFXPBRMetallicRoughnessMaterial(bundle, "GLTF2DefaultMaterial");
        nodeMaterial.setMetallicFactor(0.0f);
        nodeMaterial.setBaseColorFactor(WHITE);
        nodeMaterial.setRoughnessFactor(0.8f);
        for (byte i = 0; i <= 7; i++) {
            IGFXNode nd = bundle.instantiateAsset("Sphere");
            if (nd == null) {
                rootNode.addChild(nd);
                vertexNodes.put((int) i, nd);
                continue;
            }

            if (nd instanceof IGFXObject) {
                IGFXObject obj = (IGFXObject)nd;
                obj.setMaterial(0, nodeMaterial);
                setRenderQueueGroup(obj, ArRenderQueuePriority.PRIORITY_7_MID);
            }

            nd.setUniformScale(NODE_SCALE);
            nd.setPosition(HIDDEN_POSITION);
            rootNode.addChild(nd);
            vertexNodes.put((int) i, nd);
        }
        // Label keys 8 to 20 are seeded with the hidden position, so hit tests have an entry for
        // every index before any shape is set.
        for (byte i = 8; i < 21; i++) {
            // text only
            labelPositions.put((int) i, HIDDEN_POSITION);
        }
    }

    private void sortLinesByLength() {
        ArLineRenderer[] lines = new ArLineRenderer[4];
        lines[0] = edgeLines.get(lineIndices[0]);
        lines[1] = edgeLines.get(lineIndices[1]);
        lines[2] = edgeLines.get(lineIndices[2]);
        lines[3] = edgeLines.get(3);

        // A lineIndices value of -1 finds no line, so before a box has been set this logs and
        // skips the recolouring.
        if (lines[0] == null || lines[1] == null) {
            Log.e(LOG_TAG, "line list left or bottom is null");
            return;
        }
        if (lines[2] == null || lines[3] == null) {
            Log.e(LOG_TAG, "line list right or top is null");
            return;
        }
        // sort them again
        for (byte i = 0; i < 4; i++) {
            for (byte j = (byte) (i + 1); j < 4; j++) {
                if (lines[i].getLength() < lines[j].getLength()) {
                    ArLineRenderer temp = lines[i];
                    lines[i] = lines[j];
                    lines[j] = temp;
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            lines[i].setColorIndex(ArRenderQueuePriority.PRIORITY_1_HIGH + i * 2);
        }
    }

    private void updateTwoPoints(IGFXVector3 p0, IGFXVector3 p1) {
        if (p0 == null || p1 == null) {
            Log.e(LOG_TAG, "point size 2 update input null");
            return;
        }
        if (mode == PtMode.PT_MODE_CUBE || mode == PtMode.PT_MODE_RECT) {
            reset();
        }
        mode = PtMode.PT_MODE_LINE;

        // update 1 edge line
        edgeLines.get(0).updateEnds(p0, p1, "");
        vertexNodes.get(0).setPosition(p0);
        vertexNodes.get(1).setPosition(p1);
        // For a segment from (0,0,0) to (2,0,0), label 20 is at (1,0,0).
        labelPositions.put(20, GraphicsKitUtils.midpoint(p0, p1));
    }

    private void updateFourPoints(IGFXVector3 p0, IGFXVector3 p1, IGFXVector3 p2, IGFXVector3 p3) {
        if (p0 == null || p1 == null) {
            Log.e(LOG_TAG, "point top left right update input null");
            return;
        }
        if (p2 == null || p3 == null) {
            Log.e(LOG_TAG, "point bottom left right update input null");
            return;
        }
        if (mode == PtMode.PT_MODE_CUBE) {
            reset();
        }
        mode = PtMode.PT_MODE_RECT;

        // update 4 edge lines
        edgeLines.get(0).updateEnds(p0, p2, "");
        edgeLines.get(1).updateEnds(p2, p3, "");
        edgeLines.get(2).updateEnds(p3, p1, "");
        edgeLines.get(3).updateEnds(p1, p0, "");
        vertexNodes.get(0).setPosition(p0);
        vertexNodes.get(1).setPosition(p1);
        vertexNodes.get(3).setPosition(p2);
        vertexNodes.get(2).setPosition(p3);
        labelPositions.put(20, GraphicsKitUtils.midpoint(p0, p3));
    }

    /**
     * Every point and info is checked before anything changes, so a null entry leaves the previous
     * shape intact. No reset is needed because all eight corners and thirteen lines are rewritten.
     */
    private void updateCube(ArrayList<IGFXVector3> baseNodes, ArrayList<String> cubeInfo, int style) {
        for (IGFXVector3 bn : baseNodes) {
            if (bn == null) {
                Log.e(LOG_TAG, "update cube but point is null");
                return;
            }
        }
        for (String info : cubeInfo) {
            if (info == null) {
                Log.e(LOG_TAG, "update cube but cubeInfo is null");
                return;
            }
        }

        mode = PtMode.PT_MODE_CUBE;

        // update corner positions and midpoints
        updateCubeVertices(baseNodes);

        // update edge lines and their labels
        applyCubeInfo(baseNodes, cubeInfo, style);
    }

    private void applyCubeInfo(ArrayList<IGFXVector3> baseNodes, ArrayList<String> cubeInfos, int style) {
        Map<Integer, String> labelTexts = new HashMap<>(THIRTEEN_COUNT);
        for (byte i = 0; i < THIRTEEN_COUNT; i++) {
            labelTexts.put((int) i, "");
        }

        ArrayList<Integer> neighbors = vertexNeighbors.get(style);

        sideIndices[0] = SafeListGetter.getInt(neighbors, 6);
        sideIndices[1] = SafeListGetter.getInt(neighbors, 7);
        sideIndices[2] = SafeListGetter.getInt(neighbors, 8);

        lineIndices[0] = SafeListGetter.getInt(neighbors, 0);
        lineIndices[1] = SafeListGetter.getInt(neighbors, 1);
        lineIndices[2] = SafeListGetter.getInt(neighbors, 2);

        String info0 = SafeListGetter.getString(cubeInfos, 0);
        String info1 = SafeListGetter.getString(cubeInfos, 1);
        String info2 = SafeListGetter.getString(cubeInfos, 2);
        String info3 = SafeListGetter.getString(cubeInfos, 3);

        labelTexts.put(lineIndices[0], info0);
        labelTexts.put(lineIndices[1], info1);
        labelTexts.put(lineIndices[2], info2);
        labelTexts.put(12, info3);

        IGFXVector3 p0 = SafeListGetter.getVector(baseNodes, 0);
        IGFXVector3 p1 = SafeListGetter.getVector(baseNodes, 1);
        IGFXVector3 p2 = SafeListGetter.getVector(baseNodes, 3);
        IGFXVector3 p3 = SafeListGetter.getVector(baseNodes, 2);
        IGFXVector3 p4 = SafeListGetter.getVector(baseNodes, 4);
        IGFXVector3 p5 = SafeListGetter.getVector(baseNodes, 5);
        IGFXVector3 p6 = SafeListGetter.getVector(baseNodes, 7);
        IGFXVector3 p7 = SafeListGetter.getVector(baseNodes, 6);

        edgeLines.get(0).updateEnds(p0, p2, labelTexts.get(0));
        edgeLines.get(1).updateEnds(p2, p3, labelTexts.get(1));
        edgeLines.get(2).updateEnds(p3, p1, labelTexts.get(2));
        edgeLines.get(3).updateEnds(p1, p0, labelTexts.get(3));

        edgeLines.get(4).updateEnds(p4, p6, labelTexts.get(4));
        edgeLines.get(5).updateEnds(p6, p7, labelTexts.get(5));
        edgeLines.get(6).updateEnds(p7, p5, labelTexts.get(6));
        edgeLines.get(7).updateEnds(p5, p4, labelTexts.get(7));

        edgeLines.get(8).updateEnds(p0, p4, labelTexts.get(8));
        edgeLines.get(11).updateEnds(p1, p5, labelTexts.get(11));
        edgeLines.get(9).updateEnds(p2, p6, labelTexts.get(9));
        edgeLines.get(10).updateEnds(p3, p7, labelTexts.get(10));

        edgeLines.get(12).updateEnds(labelPositions.get(15),
                labelPositions.get(13), labelTexts.get(12));
    }

    /**
     * Corner i is placed at list point i, since the local names swap 2/3 and 6/7 and the node keys
     * swap them back. Label 20 is the midpoint of list points 4 and 6, the centre of the upper
     * face.
     */
    private void updateCubeVertices(ArrayList<IGFXVector3> baseNodes) {
        IGFXVector3 p0 = SafeListGetter.getVector(baseNodes, 0);
        IGFXVector3 p1 = SafeListGetter.getVector(baseNodes, 1);
        IGFXVector3 p2 = SafeListGetter.getVector(baseNodes, 3);
        IGFXVector3 p3 = SafeListGetter.getVector(baseNodes, 2);
        IGFXVector3 p4 = SafeListGetter.getVector(baseNodes, 4);
        IGFXVector3 p5 = SafeListGetter.getVector(baseNodes, 5);
        IGFXVector3 p6 = SafeListGetter.getVector(baseNodes, 7);
        IGFXVector3 p7 = SafeListGetter.getVector(baseNodes, 6);

        vertexNodes.get(0).setPosition(p0);
        vertexNodes.get(1).setPosition(p1);
        vertexNodes.get(3).setPosition(p2);
        vertexNodes.get(2).setPosition(p3);
        vertexNodes.get(4).setPosition(p4);
        vertexNodes.get(5).setPosition(p5);
        vertexNodes.get(7).setPosition(p6);
        vertexNodes.get(6).setPosition(p7);

        // Keys 8 to 11 are midpoints of the four vertical edges, 12 to 15 of the upper face edges,
        // and 16 to 19 of the lower face edges.
        labelPositions.put(8, GraphicsKitUtils.midpoint(p0, p4));
        labelPositions.put(9, GraphicsKitUtils.midpoint(p1, p5));
        labelPositions.put(10, GraphicsKitUtils.midpoint(p3, p7));
        labelPositions.put(11, GraphicsKitUtils.midpoint(p2, p6));
        labelPositions.put(12, GraphicsKitUtils.midpoint(p4, p5));
        labelPositions.put(13, GraphicsKitUtils.midpoint(p5, p7));
        labelPositions.put(14, GraphicsKitUtils.midpoint(p7, p6));
        labelPositions.put(15, GraphicsKitUtils.midpoint(p6, p4));
        labelPositions.put(16, GraphicsKitUtils.midpoint(p0, p1));
        labelPositions.put(17, GraphicsKitUtils.midpoint(p1, p3));
        labelPositions.put(18, GraphicsKitUtils.midpoint(p3, p2));
        labelPositions.put(19, GraphicsKitUtils.midpoint(p2, p0));
        labelPositions.put(20, GraphicsKitUtils.midpoint(p4, p7));
    }

    static {
        vertexNeighbors.put(0, new ArrayList<Integer>() {
            private static final long serialVersionUID = 599945500704577843L;
        });
        vertexNeighbors.put(1, new ArrayList<Integer>() {
            private static final long serialVersionUID = 8569627645268737626L;
        });
        vertexNeighbors.put(2, new ArrayList<Integer>() {
            private static final long serialVersionUID = -5037104266696965048L;
        });
        vertexNeighbors.put(3, new ArrayList<Integer>() {
            private static final long serialVersionUID = 7738422097747987731L;
        });
        vertexNeighbors.put(4, new ArrayList<Integer>() {
            private static final long serialVersionUID = 8635368003080868376L;
        });
        vertexNeighbors.put(5, new ArrayList<Integer>() {
            private static final long serialVersionUID = 8102662275664198560L;
        });
        vertexNeighbors.put(6, new ArrayList<Integer>() {
            private static final long serialVersionUID = -4309902876211715385L;
        });
        vertexNeighbors.put(7, new ArrayList<Integer>() {
            private static final long serialVersionUID = 1437827150366052489L;
        });
    }
}
