/*
 * Draws a straight measurement line between two 3D points, with a sphere at each end and a text
 * label that shows the length. Callers set the ends with updatePoint or updateEnds, which also lay
 * out the midpoint, label position and line direction. Style and colour setters only mark state
 * dirty. Each frame, update() applies those changes, places the label along the line, scales the
 * end pieces and label by camera distance, and turns the label to face the camera. Hit tests check
 * the start, the end and the midpoint, keyed 0, 1 and 2 in that order.
 */
package com.lib.hwar.layerrender;

import android.graphics.Color;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.hiar.ARAnchor;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXLineRenderer;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXVector2;
import com.huawei.igraphicskit.IGFXVector3;
import com.lib.hwar.utils.ArAppUtils;

import java.util.HashMap;
import java.util.Optional;

/**
 * Builds its scene graph on the kit, scene and context taken from the base render, and hangs every
 * piece under rootNode.
 */
public class ArLineRenderer extends ArRulerRenderer {

    /**
     * LINE_DOUBLE_END builds the two end spheres; LINE_NONE_END builds no spheres and skips every
     * step that moves or scales them.
     */
    public enum EndType {
        LINE_NONE_END,
        LINE_DOUBLE_END,
    }

    /**
     * ORIENT_BILLBOARD_CAMERA is the default and turns the label toward the camera. Both other
     * values keep the line-aligned rotation, and ORIENT_NORMAL also takes its plane normal from
     * setNormal.
     */
    public enum OrientedType {
        ORIENT_NORMAL,
        ORIENT_BILLBOARD_ONLINE,
        ORIENT_BILLBOARD_CAMERA,
    }

    /**
     * Chooses whether updateTextTransform puts the text on the label position or shifts it one
     * textScale to either side of the line.
     */
    public enum TextPos {
        TEXT_ON_LINE,
        TEXT_UP_LINE,
        TEXT_DOWN_LINE,
    }

    private static final String TAG5 = "ArLineRenderer";

    /**
     * Base scale of the end spheres, multiplied by a distance factor in updateEndScale.
     */
    private static final float END_SCALE = 0.002f;

    /**
     * The selected colour is split into 0..1 float channels by dividing each 0..255 channel by
     * 255.
     */
    private static final int SELECTED_COLOR_INT = ArAppUtils.getMainBlueColor();
    private static final IGFXColor SELECTED_COLOR = new IGFXColor(
            Color.red(SELECTED_COLOR_INT) / 255f,
            Color.green(SELECTED_COLOR_INT) / 255f,
            Color.blue(SELECTED_COLOR_INT) / 255f,
            Color.alpha(SELECTED_COLOR_INT) / 255f);
    private static final IGFXColor WHITE_COLOR = IGFXColor.getWHITE();
    private static final IGFXColor LINE_COLOR = new IGFXColor(1.0f, 1.0f, 1.0f, 0.8f);
    private static final IGFXColor BLACK_COLOR = IGFXColor.getBLACK();

    /**
     * Distance along the line on each side of the label that is projected to the screen for the
     * flip test.
     */
    private static final float OFFSET_EPSILON = 0.01f;
    private static final float FLIP_FACTOR = -1.0f;
    /**
     * Capacity hint for the three hit-test entries: start, end and midpoint.
     */
    private static final int SEGMENT_COUNT = 3;

    /**
     * Parks nodes far outside the scene so they cannot be seen until update moves them onto the
     * line ends.
     */
    private static final IGFXVector3 HIDDEN_POSITION = new IGFXVector3(1000f, 1000f, 1000f);

    private IGFXAssetBundle assetBundle = null;
    private IGFXNode startEndNode = null;
    private IGFXObject startSphere = null;
    private IGFXEmptyNode endNode = null;
    private ARAnchor endAnchor = null;
    private IGFXNode endSphereNode = null;
    private IGFXObject endSphere = null;
    private IGFXVector3 endPoint = null;
    private boolean endSelected = false;
    private boolean startSelected = false;
    private boolean lineVisible = true;
    private boolean labelEnabled = false;
    private boolean dotted = false;
    /**
     * Set by setDotted. update() then runs applyLineStyle once and clears the flag, so style
     * changes reach the renderers only on the render path.
     */
    private boolean styleDirty = false;
    private boolean endNodeOwned = true;
    /**
     * Set by setColorIndex so that update() pushes the new queue-group pair to the label arrow.
     */
    private boolean styleParamsDirty = false;
    private boolean autoPositionEnabled = false;
    private boolean hasLengthText = false;
    private IGFXVector3 lineDirection = null;
    private EndType endType = EndType.LINE_DOUBLE_END;
    private float lineLength = 0.f; // Length of the length measurement line
    private LineObject textRenderer = null;
    private OrientedType orientedType = OrientedType.ORIENT_BILLBOARD_CAMERA;
    /**
     * Maps other line renderers to an integer position given by the caller. This class only stores
     * the map and hands it out.
     */
    private ArrayMap<ArLineRenderer, Integer> middleRenderers = new ArrayMap<>();
    private TextPos textPos = TextPos.TEXT_ON_LINE;
    private IGFXPBRMetallicRoughnessMaterial sphereMaterial = null;
    private String lengthText = null;
    private IGFXVector3 midPoint = null;
    private IGFXVector3 normal = null;
    private IGFXVector3 textPosition = null;
    /**
     * The label arrow is drawn in the queue groups startColorIndex and endColorIndex.
     * setColorIndex keeps them one apart, and reset restores these defaults.
     */
    private int startColorIndex = ArRenderQueuePriority.PRIORITY_1_HIGH;
    private int endColorIndex = ArRenderQueuePriority.PRIORITY_1_TOP;
    private ARAnchor startAnchor = null;
    private RulerPlaneCollider startPlane;
    private RulerPlaneCollider endPlane;
    private IGFXVector3 startPoint = null;
    private TextBoxRenderer endArrow = null;
    /**
     * Recomputed in updateEndScale from the camera distance. It is both the label scale step and
     * the offset used by TEXT_UP_LINE and TEXT_DOWN_LINE.
     */
    private float textScale = 0.006f;
    private IGFXVector3 labelPosition = null;
    /**
     * Fraction of the way from start to end at which the label sits: 0 is the start point and 1 is
     * the end point.
     */
    private float lengthRatio = 0.5f;
    private int markIndex = -1;
    private boolean textVisible;

    /**
     * If baseRender, endType or textPos is null, the constructor logs and returns without calling
     * initRenderer, so no nodes are built.
     */
    ArLineRenderer(GraphicsKitBaseRender baseRender,
                   ArLineRenderer.EndType endType, ArLineRenderer.TextPos textPos) {
        if (baseRender == null) {
            Log.e(TAG5, "baseRender input null");
            return;
        }

        if (endType == null || textPos == null) {
            Log.e(TAG5, "end or text Type input null");
            return;
        }

        initRenderer(baseRender, endType, textPos);
    }

    /**
     * Uses two ends and text on the line, and turns on automatic label placement, so
     * updateTextRatio moves the label around the bounding-box hit.
     */
    public ArLineRenderer(GraphicsKitBaseRender baseRender, boolean labelEnabled) {
        this(baseRender, ArLineRenderer.EndType.LINE_DOUBLE_END, ArLineRenderer.TextPos.TEXT_ON_LINE);

        this.labelEnabled = labelEnabled;
        this.autoPositionEnabled = true;
    }

    /**
     * Shrinks a freshly instantiated sphere asset and hides it until the first update places it.
     */
    private void initEndNode(IGFXNode endNode) {
        endNode.setUniformScale(END_SCALE);
        endNode.setPosition(HIDDEN_POSITION);
    }

    /**
     * Scales pieces by their distance from the camera so they keep a steady size on screen.
     * Example: a label 1 m away gives 1 * 5.5 + 1 = 6.5, so textScale = 6.5 * 0.006 = 0.039. A
     * sphere 2 m away gives (2 * 1.25 + 1) * 0.002 = 0.007.
     */
    private void updateEndScale() {
        IGFXVector3 toStPoint = GraphicsKitUtils.vectorBetween(startPoint, cameraPosition);
        IGFXVector3 toEndPoint = GraphicsKitUtils.vectorBetween(endPoint, cameraPosition);
        IGFXVector3 toLabelPoint = GraphicsKitUtils.vectorBetween(labelPosition, cameraPosition);
        IGFXVector3 lineVector = GraphicsKitUtils.vectorBetween(startPoint, endPoint);
        lineVector.normalize();

        float toStPointScale = toStPoint.length();
        float toEndPointScale = toEndPoint.length();
        float toLabelPointScale = toLabelPoint.length();

        toLabelPointScale = toLabelPointScale * 5.5f + 1.0f;

        if (endArrow != null) {
            endArrow.setScale(toLabelPointScale);
            textScale = toLabelPointScale * 0.006f;
        }

        // Only the double-end type has sphere nodes; for LINE_NONE_END they stay null, so this
        // guard is required.
        if (endType == EndType.LINE_DOUBLE_END) {
            toStPointScale = toStPointScale * 1.25f + 1.f;
            toEndPointScale = toEndPointScale * 1.25f + 1.f;

            startEndNode.setUniformScale(toStPointScale * END_SCALE);
            endSphereNode.setUniformScale(toEndPointScale * END_SCALE);
        }
    }

    /**
     * Every kit object is created between SwitchContextToiGraphicsKit and SwitchContextToOrigin,
     * and that includes the spheres from createEndSpheres. The label node endNode starts hidden.
     */
    private void initRenderer(GraphicsKitBaseRender baseRender,
                              EndType endType, TextPos textPos) {
        kit = baseRender.getKit();
        scene = baseRender.getScene();
        context = baseRender;
        this.rendererType = RendererType.LINE_RENDERER;
        this.endType = endType;
        this.textPos = textPos;

        kit.SwitchContextToiGraphicsKit();
        rootNode = new IGFXEmptyNode();
        textRenderer = new LineObject(context);
        rootNode.addChild(textRenderer.getNode());
        textRenderer.setColor(LINE_COLOR);
        endNode = new IGFXEmptyNode();
        rootNode.addChild(endNode);
        endArrow = new TextBoxRenderer(baseRender);
        endNode.addChild(endArrow.getRootNode());
        endArrow.setMarkerColor(LINE_COLOR);
        endArrow.setTextColor(BLACK_COLOR);
        // The label arrow starts in the high queue groups 7 and 8. applyLineStyle later replaces
        // them with the startColorIndex/endColorIndex pair.
        endArrow.setRenderQueueGroups(ArRenderQueuePriority.PRIORITY_7_TOP,
                ArRenderQueuePriority.PRIORITY_8_TOP);
        endNode.setPosition(HIDDEN_POSITION);

        createEndSpheres();
        kit.SwitchContextToOrigin();
    }

    /**
     * Looks for the child named "Sphere" in an instantiated asset tree. sphereMaterial must
     * already exist, since it is assigned here. A child that is missing or not an IGFXObject gives
     * an empty result.
     */
    private Optional<IGFXObject> findSphere(IGFXNode root) {
        IGFXNode child = root.findChild("Sphere");
        if (!(child instanceof IGFXObject)) {
            return Optional.empty();
        }

        IGFXObject sphere = (IGFXObject) child;
        sphere.setMaterial(0, sphereMaterial);
        sphere.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_7_MID);
        return Optional.of(sphere);
    }

    /**
     * Feeds the line renderer the label's two side positions, as returned by projectAlongRay along
     * the camera ray, so it can leave a gap around the label.
     */
    private void updateTextOrientation(IGFXVector3 desiredNormal) {
        GraphicsKitUtils.Ray2 arrowSides = endArrow.getAnchorPositions();

        IGFXVector3 prevLabelPosition =
                GraphicsKitUtils.projectAlongRay(
                        cameraPosition, arrowSides.getOrigin(), startPoint, endPoint);
        IGFXVector3 nextLabelPosition =
                GraphicsKitUtils.projectAlongRay(
                        cameraPosition, arrowSides.getDirection(), startPoint, endPoint);

        // The inner edges stay drawn when there is no label text or the text is placed off the
        // line, and only while the renderer is visible.
        boolean shouldShowInnerEdges =
                (!hasLengthText || textPos != TextPos.TEXT_ON_LINE)
                        && visible;
        textRenderer.setShowInnerEdges(shouldShowInnerEdges);

        // For a point on the line, the vectors to the two ends point the same way (dot product >=
        // 0) only when the point is at or beyond an end. When both label sides fall there, the
        // label does not fit inside the segment, so the arrow is hidden and the full line is
        // drawn.
        if (!dotted && labelEnabled) {
            IGFXVector3 labelStartLineVector = GraphicsKitUtils.vectorBetween(prevLabelPosition, startPoint);
            IGFXVector3 labelEndLineVector = GraphicsKitUtils.vectorBetween(prevLabelPosition, endPoint);
            float prevDotProduct = labelStartLineVector.dotProduct(labelEndLineVector);

            labelStartLineVector = GraphicsKitUtils.vectorBetween(nextLabelPosition, startPoint);
            labelEndLineVector = GraphicsKitUtils.vectorBetween(nextLabelPosition, endPoint);
            float nextDotProduct = labelStartLineVector.dotProduct(labelEndLineVector);

            if (prevDotProduct >= 0 && nextDotProduct >= 0) {
                endArrow.setVisible(false);
                textRenderer.setShowInnerEdges(true);
            }
        }
        textRenderer.setVisible(visible);

        // The line renderer gets the opposite of the label normal.
        IGFXVector3 normalVector = new IGFXVector3(-desiredNormal.x, -desiredNormal.y, -desiredNormal.z);
        textRenderer.setNormal(normalVector);

        textRenderer.updateCamera(cameraPosition);
        textRenderer.updateRect(startPoint, endPoint,
                prevLabelPosition, nextLabelPosition);
    }

    /**
     * Both end nodes are separate instances of the same "Sphere" bundle and share one material. A
     * single colour change therefore affects both ends. LINE_NONE_END leaves all sphere fields and
     * the material null.
     */
    private void createEndSpheres() {
        if (endType == EndType.LINE_NONE_END) {
            return;
        }

        assetBundle = context.getAssetBundle("Sphere");
        sphereMaterial = new IGFXPBRMetallicRoughnessMaterial(assetBundle,
                "GLTF2DefaultMaterial");
        sphereMaterial.setMetallicFactor(0.0f);
        sphereMaterial.setBaseColorFactor(LINE_COLOR);
        sphereMaterial.setRoughnessFactor(0.8f);
        sphereMaterial.setDepthWriteEnabled(false);

        startEndNode = assetBundle.instantiateAllAssets();
        Optional<IGFXObject> optSphere = findSphere(startEndNode);
        if (optSphere.isPresent()) {
            startSphere = optSphere.get();
        }
        initEndNode(startEndNode);

        endSphereNode = assetBundle.instantiateAllAssets();
        optSphere = findSphere(endSphereNode);
        if (optSphere.isPresent()) {
            endSphere = optSphere.get();
        }
        initEndNode(endSphereNode);

        rootNode.addChild(startEndNode);
        rootNode.addChild(endSphereNode);
    }

    /**
     * Derives every per-segment value from the two ends. Example: start (0,0,0), end (2,0,0) and
     * ratio 0.5 give midPoint (1,0,0), labelPosition (1,0,0), lineLength 2 and lineDirection
     * (1,0,0).
     */
    private void updateLabelLayout(String lText) {
        midPoint = new IGFXVector3((endPoint.x + startPoint.x) * 0.5f,
                (endPoint.y + startPoint.y) * 0.5f,
                (endPoint.z + startPoint.z) * 0.5f);

        labelPosition = new IGFXVector3(startPoint.x + (endPoint.x - startPoint.x) * lengthRatio,
                startPoint.y + (endPoint.y - startPoint.y) * lengthRatio,
                startPoint.z + (endPoint.z - startPoint.z) * lengthRatio);

        lineDirection = GraphicsKitUtils.vectorBetween(startPoint, endPoint);
        lineLength = lineDirection.length();
        lineDirection.normalize();

        // The label arrow is shown only while hasLengthText is true. It is false only when the
        // text equals the empty literal.
        hasLengthText = !("".equals(lText));
    }

    /**
     * The base colour is changed on the shared material, which is then assigned to each sphere
     * again.
     */
    private void applyMaterialColor(IGFXColor color) {
        if (sphereMaterial != null) {
            sphereMaterial.setBaseColorFactor(color);
            if (startSphere != null) {
                startSphere.setMaterial(0, sphereMaterial);
            }
            if (endSphere != null) {
                endSphere.setMaterial(0, sphereMaterial);
            }
        }
    }

    /**
     * Both branches use the same queue groups for the line and the spheres. They differ in line
     * mode, colour, arrow visibility and text colour.
     */
    private void applyLineStyle() {
        textRenderer.setDoubleSided(dotted);
        if (dotted) {
            textRenderer.setColor(SELECTED_COLOR);
            textRenderer.setMode(IGFXLineRenderer.IGFXMode.DEFAULT);
            textRenderer.setRenderQueueGroup(ArRenderQueuePriority.PRIORITY_1_MID);

            if (endSphere != null) {
                endSphere.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_1_MID_HIGH);
            }
            if (startSphere != null) {
                startSphere.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_1_MID_HIGH);
            }
            if (endArrow != null) {
                endArrow.setArrowVisible(true);
                endArrow.setMarkerColor(SELECTED_COLOR);
                endArrow.setTextColor(WHITE_COLOR);
                endArrow.setRenderQueueGroups(startColorIndex, endColorIndex);
            }

            applyMaterialColor(SELECTED_COLOR);
        } else {
            textRenderer.setColor(LINE_COLOR);
            textRenderer.setMode(IGFXLineRenderer.IGFXMode.DOTTED);
            textRenderer.setRenderQueueGroup(ArRenderQueuePriority.PRIORITY_1_MID);

            if (endSphere != null) {
                endSphere.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_1_MID_HIGH);
            }
            if (startSphere != null) {
                startSphere.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_1_MID_HIGH);
            }
            if (endArrow != null) {
                endArrow.setArrowVisible(false);
                endArrow.setMarkerColor(LINE_COLOR);
                endArrow.setTextColor(BLACK_COLOR);
                endArrow.setRenderQueueGroups(startColorIndex, endColorIndex);
            }

            applyMaterialColor(LINE_COLOR);
        }
    }

    public boolean isDotted() {
        return dotted;
    }

    // Set, the line is drawn solid in the selected colour with its label arrow; cleared, it is
    // drawn dotted in the line colour. The new style is applied on the next update
    public void setDotted(boolean dotted) {
        if (this.dotted == dotted) {
            return;
        }

        this.dotted = dotted;
        this.styleDirty = true;

        // Changing the style also moves the label back to the middle of the line.
        updateTextPosition(0.5f);
    }

    /**
     * Without both ends the ratio is only stored, and updateLabelLayout uses it once both are set.
     */
    private void updateTextPosition(float ratio) {
        lengthRatio = ratio;

        if (startPoint != null && endPoint != null) {
            labelPosition =
                    new IGFXVector3(startPoint.x + (endPoint.x - startPoint.x) * lengthRatio,
                            startPoint.y + (endPoint.y - startPoint.y) * lengthRatio,
                            startPoint.z + (endPoint.z - startPoint.z) * lengthRatio);
        }
    }

    /**
     * Places the label beside the context's bounding box, not on it. It does nothing for dotted
     * lines or when automatic placement is off. With no hit, the label goes to the middle of the
     * line.
     */
    private void updateTextRatio() {
        if (dotted || !autoPositionEnabled) {
            return;
        }

        lengthRatio = 0.5f;

        Optional<GraphicsKitUtils.EdgeHit> hit =
                context.intersectBoundingBox(startPoint, endPoint);
        if (hit.isPresent()) {
            GraphicsKitUtils.EdgeHit rct = hit.get();
            IGFXVector3 toContactVec = GraphicsKitUtils.vectorBetween(startPoint, rct.getPoint());
            // Example: lineLength 2 and a contact 0.8 from the start give 0.4. The flipped case
            // takes the middle of [0, 0.4], which is 0.2, capped to [0, 0.5]. The other case takes
            // the middle of [0.4, 1], which is 0.7, kept in [0.5, 1]. If lineLength is 0, the
            // ratio is infinite or NaN, and the comparisons below settle it at 0.5.
            lengthRatio = toContactVec.length() / lineLength;

            if (rct.getFlipped()) {
                lengthRatio = lengthRatio / 2.0f;
                lengthRatio = lengthRatio <= 0.5f ? lengthRatio : 0.5f;
                lengthRatio = lengthRatio < 0.0f ? 0.0f : lengthRatio;
            } else {
                lengthRatio = lengthRatio + (1.0f - lengthRatio) / 2.0f;
                lengthRatio = lengthRatio >= 0.5f ? lengthRatio : 0.5f;
                lengthRatio = lengthRatio > 1.0f ? 1.0f : lengthRatio;
            }
        }

        updateTextPosition(lengthRatio);
    }

    /**
     * Computes where the label goes and how it is turned. The label lies in the plane whose normal
     * is desiredNormalNotInversed, its width follows the line, and it is flipped when needed so
     * the text reads left to right on screen.
     */
    private void updateTextTransform(IGFXVector3 desiredNormalNotInversed,
                                     IGFXVector3 toCamera) {
        IGFXVector3 forward = new IGFXVector3(0, 0, -1);
        IGFXVector3 up = new IGFXVector3(-1, 0, 0);

        // Rotation that turns forward onto the desired normal.
        IGFXQuaternion toCameraRotation = new IGFXQuaternion(
                GraphicsKitUtils.quaternionBetween(forward, desiredNormalNotInversed));

        // The model's up axis, rotated onto the label plane, is then aligned with the line
        // direction to give lineAlignedRotation.
        IGFXVector3 upOnPlane = GraphicsKitUtils.rotateVector(toCameraRotation, up);

        // Align the rotated up vector with the line direction.
        IGFXQuaternion lineAlignedRotation = new IGFXQuaternion(
                GraphicsKitUtils.quaternionFromVectors(
                        Optional.of(upOnPlane), Optional.of(lineDirection), Optional.of(desiredNormalNotInversed)));
        lineAlignedRotation.multiply(toCameraRotation);

        IGFXVector3 invertedUp = new IGFXVector3(
                -toCamera.x,
                -toCamera.y,
                -toCamera.z);
        IGFXVector3 normalAlignedOnlyDirection =
                desiredNormalNotInversed.crossProduct(lineDirection);
        // Rotation that additionally faces the camera.
        IGFXQuaternion normalAlignedRotation = new IGFXQuaternion(
                GraphicsKitUtils.quaternionFromVectors(
                        Optional.of(desiredNormalNotInversed),
                        Optional.of(invertedUp),
                        Optional.of(normalAlignedOnlyDirection)));
        normalAlignedRotation.multiply(lineAlignedRotation);

        // Project two points around the label to the screen to decide whether the text must be flipped.
        IGFXVector2 leftTestPoint = context.worldToScreen(new IGFXVector3(
                labelPosition.x - lineDirection.x * OFFSET_EPSILON,
                labelPosition.y - lineDirection.y * OFFSET_EPSILON,
                labelPosition.z - lineDirection.z * OFFSET_EPSILON));

        IGFXVector2 rightTestPoint = context.worldToScreen(new IGFXVector3(
                labelPosition.x + lineDirection.x * OFFSET_EPSILON,
                labelPosition.y + lineDirection.y * OFFSET_EPSILON,
                labelPosition.z + lineDirection.z * OFFSET_EPSILON));

        // The context compares the screen positions of the two points, one just before and one
        // just after the label along the line, to decide whether the label is flipped.
        boolean flip = context.isPointBeyond(leftTestPoint, rightTestPoint);
        // The offset is perpendicular to both the line and the normal. Its length is textScale,
        // for example 0.039 at 1 m. It reverses sign when flipped, so "up" stays up on screen.
        IGFXVector3 textOffsetDirection =
                lineDirection.crossProduct(desiredNormalNotInversed);
        textOffsetDirection.normalize();
        textOffsetDirection.multiply(textScale);
        textOffsetDirection.multiply(flip ? FLIP_FACTOR : 1);

        // Compute the position for the text.
        if (textPos == TextPos.TEXT_UP_LINE) {
            textPosition = new IGFXVector3(
                    labelPosition.x + textOffsetDirection.x,
                    labelPosition.y + textOffsetDirection.y,
                    labelPosition.z + textOffsetDirection.z);
        } else if (textPos == TextPos.TEXT_DOWN_LINE) {
            textPosition = new IGFXVector3(
                    labelPosition.x - textOffsetDirection.x,
                    labelPosition.y - textOffsetDirection.y,
                    labelPosition.z - textOffsetDirection.z);
        } else {
            textPosition = labelPosition;
        }

        IGFXQuaternion rotation =
                orientedType == OrientedType.ORIENT_BILLBOARD_CAMERA
                        ? normalAlignedRotation
                        : lineAlignedRotation;

        endNode.setPosition(textPosition);
        endNode.setOrientation(rotation);

        endArrow.setFlipped(flip);
        endArrow.setText(lengthText);
        endArrow.setDepthWriteEnabled(false);
        endArrow.setVisible(hasLengthText && visible);

        // This must run after the arrow's text and flip are set, because it reads the arrow's
        // anchor positions.
        updateTextOrientation(desiredNormalNotInversed);
    }

    /**
     * Does nothing until both ends and the camera position are known, so reset effectively pauses
     * drawing until new points arrive.
     */
    @Override
    public void update() {
        if (startPoint == null || endPoint == null
                || cameraPosition == null) {
            return;
        }

        if (styleDirty) {
            applyLineStyle();
            styleDirty = false;
        }
        if (styleParamsDirty) {
            endArrow.setRenderQueueGroups(startColorIndex, endColorIndex);
            styleParamsDirty = false;
        }

        // updateTextRatio runs first because it can move labelPosition, which the scale and
        // toCamera steps below read.
        updateTextRatio();
        updateEndScale();

        // Compute the desired orientation (the direction that points
        // out of the labelTextBox). This first needs to be perpendicular to the line,
        // and secondly is should point as much towards the camera as possible.
        IGFXVector3 toCamera = new IGFXVector3(labelPosition.x - cameraPosition.x,
                labelPosition.y - cameraPosition.y,
                labelPosition.z - cameraPosition.z);

        // Project toCamera on to line to find the component of labelPosition that is parallel
        // to the line direction.
        float dotProduct = toCamera.dotProduct(lineDirection);
        // Example: a line along x, the label at (1,0,0) and the camera at (1,0,2) give toCamera
        // (0,0,-2). Its dot product with (1,0,0) is 0, so the parallel part is zero and all of
        // toCamera is perpendicular to the line.
        IGFXVector3 parallelComponent = new IGFXVector3(lineDirection);
        parallelComponent.multiply(dotProduct);

        // Subtract parallel component from toCamera to get the perpendicular vector.
        parallelComponent.subtract(toCamera);
        IGFXVector3 desiredNormal =
                orientedType == OrientedType.ORIENT_NORMAL
                        ? new IGFXVector3(normal)
                        : new IGFXVector3(parallelComponent);

        // Moves the spheres from their hidden position onto the current ends.
        if (endType == EndType.LINE_DOUBLE_END) {
            startEndNode.setPosition(startPoint);
            endSphereNode.setPosition(endPoint);
        }

        if (endArrow != null) {
            updateTextTransform(desiredNormal, toCamera);
        }

        // The depth-write setting is applied again on every frame, and the shared material is
        // reassigned to both spheres.
        if (sphereMaterial != null) {
            sphereMaterial.setDepthWriteEnabled(false);
            if (startSphere != null) {
                startSphere.setMaterial(0, sphereMaterial);
            }
            if (endSphere != null) {
                endSphere.setMaterial(0, sphereMaterial);
            }
        }
    }

    /**
     * Visibility is refreshed by asking the label arrow and the line renderer to apply their
     * current settings again.
     */
    @Override
    public void show() {
        if(endArrow != null) {
            endArrow.updateVisibility();
        }
        if(textRenderer != null) {
            textRenderer.applyVisibility();
        }
    }

    @Override
    public void hide() {

    }

    /**
     * The line renderer is released only when setLineVisible has detached its node from rootNode.
     * The label node is deleted only when endNodeOwned is false. The shared sphere material is
     * deleted here, and the sphere references are cleared.
     */
    @Override
    public void release() {
        super.release();
        if (!lineVisible) {
            textRenderer.release();
        }

        if (!endNodeOwned) {
            endNode.delete();
            endNode = null;
        }
        startEndNode = null;
        endSphereNode = null;
        startSphere = null;
        endSphere = null;
        if (sphereMaterial != null) {
            sphereMaterial.delete();
            sphereMaterial = null;
        }
        assetBundle = null;
        if(endArrow != null){
            endArrow.release();
            endArrow = null;
        }
    }

    public RulerPlaneCollider getEndPlane() {
        return endPlane;
    }

    /**
     * Builds a 0.02-radius marker around the start, end and midpoint, and returns whichever the
     * screen ray hits nearest.
     */
    @Override
    public HitResult hitTestScreen(float x, float y) {
        HashMap<Integer, GraphicsKitUtils.Anchor> anchors =
                new HashMap<>(SEGMENT_COUNT);

        anchors.put(0, new GraphicsKitUtils.Anchor(startPoint, 0.02f));
        anchors.put(1, new GraphicsKitUtils.Anchor(endPoint, 0.02f));
        anchors.put(2, new GraphicsKitUtils.Anchor(midPoint, 0.02f));

        return GraphicsKitUtils.findNearestMarker(anchors, context.screenToWorldRay(x, y, -1.0f));
    }

    /**
     * Hides the spheres, clears the line and nulls both ends. The style and queue groups go back
     * to their defaults, and applyLineStyle picks them up on the first update after new points are
     * set.
     */
    @Override
    public void reset() {
        if (endType == EndType.LINE_DOUBLE_END) {
            startEndNode.setPosition(HIDDEN_POSITION);
            endSphereNode.setPosition(HIDDEN_POSITION);
        }

        setVisible(true);

        if (endArrow != null) {
            endArrow.setVisible(false);
        }

        if (textRenderer != null) {
            textRenderer.clear();
            textRenderer.setVisible(true);
        }

        startPoint = null;
        endPoint = null;
        // Because the ends are already null, setDotted marks the style dirty without moving any
        // label position.
        setDotted(false);

        startColorIndex = ArRenderQueuePriority.PRIORITY_1_HIGH;
        endColorIndex = ArRenderQueuePriority.PRIORITY_1_TOP;
    }

    /**
     * Works like hitTestScreen but uses a world-space pick point and the camera position. It
     * returns a miss with -1 until both ends and a label position exist.
     */
    @Override
    public HitResult hitTest(IGFXVector3 pick) {
        if (pick == null) {
            Log.e(TAG5, "pick input null");
            return new HitResult(false, -1);
        }

        if (startPoint == null || endPoint == null ||
                labelPosition == null) {
            return new HitResult(false, -1);
        }

        HashMap<Integer, IGFXVector3> points =
                new HashMap<>(SEGMENT_COUNT);

        points.put(0, startPoint);
        points.put(1, endPoint);
        points.put(2, midPoint);

        return GraphicsKitUtils.findNearestPoint(points, pick, cameraPosition);
    }

    /**
     * Detaches both AR anchors and clears them, so each one is detached only once.
     */
    public void detachAnchors() {
        if (startAnchor != null) {
            startAnchor.detach();
            startAnchor = null;
        }

        if (endAnchor != null) {
            endAnchor.detach();
            endAnchor = null;
        }
    }

    /**
     * Returns the distance from the camera to the line's midpoint, or 0 before any camera position
     * is known.
     */
    public float getLength() {
        return cameraPosition == null ? 0 :
                GraphicsKitUtils.vectorBetween(midPoint, cameraPosition).length();
    }

    public IGFXVector3 getEndPoint() {
        return endPoint;
    }

    public ArrayMap<ArLineRenderer, Integer> getMiddleRenderers() {
        return middleRenderers;
    }

    public String getLengthText() {
        return lengthText;
    }

    public IGFXVector3 getMidPoint() {
        return midPoint;
    }

    /**
     * Index 0 gives the start anchor and 1 the end anchor. Any other index, or an anchor that was
     * never set, gives an empty result.
     */
    public Optional<ARAnchor> getAnchor(int startOrEnd) {
        if (startOrEnd == 0) {
            return Optional.ofNullable(startAnchor);
        } else if (startOrEnd == 1) {
            return Optional.ofNullable(endAnchor);
        }
        return Optional.empty();
    }

    public IGFXVector3 getTextPosition() {
        return textPosition;
    }

    public RulerPlaneCollider getStartPlane() {
        return startPlane;
    }

    public IGFXVector3 getStartPoint() {
        return startPoint;
    }

    public int getMarkIndex() {
        return markIndex;
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    public boolean isEndSelected() {
        return endSelected;
    }

    public boolean isStartSelected() {
        return startSelected;
    }

    public void setEndSelected(boolean selected) {
        this.endSelected = selected;
    }

    /**
     * Recolours only the line, not the spheres or the arrow. The next applyLineStyle call
     * overwrites it with its own colour.
     */
    public void setColor(IGFXColor color) {
        if (color == null) {
            Log.e(TAG5, "set color input null");
            return;
        }

        textRenderer.setColor(color);
    }

    public void setEndPlane(RulerPlaneCollider endPlane) {
        if (endPlane == null) {
            Log.d(TAG5, "end plane input null");
            return;
        }

        this.endPlane = endPlane;
    }

    public void setStartSelected(boolean selected) {
        this.startSelected = selected;
    }

    /**
     * The value is passed through as the line renderer's width scale.
     */
    public void setTextOffset(float textOffset) {
        if (textRenderer != null) {
            textRenderer.setLineWidthScale(textOffset);
        }
    }

    public void addMiddleRenderer(
            ArLineRenderer lineRenderer, int position) {
        if (lineRenderer == null) {
            Log.e(TAG5, "set Middle render is null");
            return;
        }

        middleRenderers.put(lineRenderer, position);
    }

    /**
     * The normal is copied and normalized. update reads it only in ORIENT_NORMAL mode.
     */
    public void setNormal(IGFXVector3 normal) {
        if (normal == null) {
            Log.e(TAG5, "normal Vector input null");
            return;
        }

        this.normal = new IGFXVector3(normal.x, normal.y, normal.z);
        this.normal.normalize();
    }

    /**
     * Same index rule as getAnchor: 0 sets the start anchor, 1 sets the end anchor, and other
     * values are only logged.
     */
    public void setAnchor(ARAnchor anchor, int startOrEnd) {
        if (anchor == null) {
            Log.d(TAG5, "anchor is null");
            return;
        }
        if (startOrEnd == 0) {
            this.startAnchor = anchor;
        } else if (startOrEnd == 1) {
            this.endAnchor = anchor;
        } else {
            Log.d(TAG5, "other point type");
        }
    }

    public void setStartPlane(RulerPlaneCollider startPlane) {
        if (startPlane == null) {
            Log.d(TAG5, "start plane input null");
            return;
        }

        this.startPlane = startPlane;
    }

    /**
     * A valid index gives the arrow the queue-group pair (index, index + 1); for example, 3 gives
     * 3 and 4. An index outside [0, PRIORITY_MAX) keeps the old pair, but the pair is still sent
     * again on the next update.
     */
    public void setColorIndex(int index) {
        if (index >= 0 && index < ArRenderQueuePriority.PRIORITY_MAX) {
            startColorIndex = index;
            endColorIndex = index + 1;
        }

        styleParamsDirty = true;
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    public void setMarkIndex(int markIndex) {
        this.markIndex = markIndex;
    }

    /**
     * The point is copied, so later changes to the caller's vector do not move the line.
     * lengthText is stored before the index is checked, so a bad index still changes the text.
     */
    public void updatePoint(int startOrEnd, IGFXVector3 point, String length) {
        if (point == null) {
            Log.e(TAG5, "update input point null");
            return;
        }

        if (length == null) {
            Log.e(TAG5, "update input length null");
            return;
        }

        this.lengthText = length;

        if (startOrEnd == 0) {
            this.startPoint = new IGFXVector3(point);
        } else if (startOrEnd == 1) {
            this.endPoint = new IGFXVector3(point);
        } else {
            Log.e(TAG5, "update input type error");
            return;
        }

        // The label is laid out once both ends are set.
        if (startPoint != null && endPoint != null) {
            updateLabelLayout(lengthText);
        }
    }

    /**
     * All three inputs are checked before anything is stored, so a null argument leaves the line
     * unchanged. Both ends are then copied and the label is laid out at once.
     */
    public void updateEnds(IGFXVector3 startPoint, IGFXVector3 endPoint, String length) {
        if (startPoint == null) {
            Log.e(TAG5, "update begin point null");
            return;
        }

        if (endPoint == null) {
            Log.e(TAG5, "update end point null");
            return;
        }

        if (length == null) {
            Log.e(TAG5, "update input length null");
            return;
        }

        this.lengthText = length;
        this.startPoint = new IGFXVector3(startPoint);
        this.endPoint = new IGFXVector3(endPoint);

        updateLabelLayout(lengthText);
    }

    /**
     * Shows or hides the line by adding its node to rootNode or removing it. This state also
     * decides whether release frees the line renderer.
     */
    public void setLineVisible(boolean lineVisible) {
        if (this.lineVisible == lineVisible) {
            return;
        }

        this.lineVisible = lineVisible;

        if (this.lineVisible) {
            rootNode.addChild(textRenderer.getNode());
        } else {
            rootNode.removeChild(textRenderer.getNode());
        }
    }
}
