/*
 * Builds a 3D text label from the "TextRect" asset bundle: a centre plane, left and right end
 * caps, an optional right arrow and a text quad, all placed under one empty root node. The
 * constructor binds bundle materials first, because findObject hands each material to its object.
 * It then lays the pieces out and creates the text texture. setText measures the string, widens
 * the plane through layoutNodes, resizes the texture through updateTextureSize and redraws the
 * bitmap with an Android StaticLayout before uploading it to an OpenGL texture. The arrow is shown
 * only when both arrowVisible and rootVisible are true, and every setter that touches visibility
 * keeps those two flags in step.
 */
package com.lib.hwar.layerrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXDegrees;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXMaterial;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXRadians;
import com.huawei.igraphicskit.IGFXResource;
import com.huawei.igraphicskit.IGFXResourceType;
import com.huawei.igraphicskit.IGFXTexture;
import com.huawei.igraphicskit.IGFXTransform;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.Locale;
import java.util.Optional;

/**
 * Marker render
 *
 */
public class TextBoxRenderer {
    private static final float NEGATIVE_ONE = -1.0f;

    /**
     * The bitmap is allocated this many times textureSize wide (1280 pixels at the default 128),
     * and updateTextureSize caps the used width at that allocation.
     */
    private static final int TEXTURE_WIDTH_SCALE = 10;

    private static final float ARROW_OFFSET_FACTOR = 0.3f;

    /**
     * Written into the arrow's y scale in layoutNodes, overriding whatever height the model had.
     */
    private static final float ARROW_HEIGHT = 8.4f;

    private static final float POSITION_UNIT = 0.01f;

    /**
     * With POSITION_UNIT 0.01 this is 0.0075; each anchor sits this far times its cap's x scale
     * beyond the cap's centre.
     */
    private static final float CORNER_OFFSET = POSITION_UNIT * 0.75f;

    // To draw text rectangle need to scale
    private static final float TEXT_BOX_SCALE = 0.039f;

    /**
     * The plane's x scale becomes textScale times this, so text one TEXT_SIZE wide gives a plane
     * scale of 4.
     */
    private static final float WIDTH_MULTIPLIER = 4.0f;

    private static final float OFFSET_UNIT = POSITION_UNIT;

    private static final float DEFAULT_SCALE = 1.0f;

    /**
     * Prevent Z fighting
     */
    private static final float Z_FIGHT_OFFSET = 0.001f;

    private static final String LOG_TAG = "ArRenderTextBox";

    /**
     * Pixel size of the paint; setText also divides the measured text width by it to get
     * textScale.
     */
    private static final float TEXT_SIZE = 60.0f;

    /**
     * Lowest render queue index that setRenderQueueGroups accepts.
     */
    private static final int ZERO_QUEUE = 0;

    /**
     * Appended to the text while the arrow is visible, to leave room on the texture where the
     * arrow overlaps.
     */
    private static final String NBSP_INDENT = "&nbsp;&nbsp;";

    private static final IGFXColor BLACK = IGFXColor.getBLACK();

    private static final IGFXVector3 ZERO_VECTOR = new IGFXVector3(0, 0, 0);

    /**
     * Base colour factor given to the arrow material in bindMaterials.
     */
    private static final IGFXColor SEMI_TRANSPARENT_WHITE = new IGFXColor(1, 1, 1, 0.6f);

    private IGFXNode rootNode;

    private IGFXColor markerColor = null;

    private Canvas canvas = null;

    private Bitmap bitmap = null;

    /**
     * baseWidth and baseHeight are copied from the plane's x and y scale in layoutNodes; their
     * ratio sets the texture width.
     */
    private float baseWidth = 1.0f;

    private float baseHeight = 1.0f;

    private IGFXObject planeObject = null;

    private IGFXObject textObject = null;

    private String currentText = null;

    private boolean arrowVisible = false;

    /**
     * Set by setTextColor so the next setText redraws even when the string is unchanged.
     */
    private boolean textDirty = true;

    /**
     * Remembered separately from the node so the arrow can combine it with arrowVisible.
     */
    private boolean rootVisible = true;

    private IGFXNode textRect;

    private IGFXObject circleLeftObject = null;

    /**
     * leftAnchor and rightAnchor are empty children of textRect placed just outside the end caps;
     * getAnchorPositions reads their world positions.
     */
    private IGFXEmptyNode leftAnchor;

    private IGFXEmptyNode rightAnchor;

    private IGFXPBRMetallicRoughnessMaterial arrowMaterial = null;

    private IGFXPBRMetallicRoughnessMaterial markerMaterial = null;

    private IGFXPBRMetallicRoughnessMaterial markerLeftMaterial = null;

    private IGFXPBRMetallicRoughnessMaterial markerRightMaterial = null;

    private IGFXPBRMetallicRoughnessMaterial textMaterial = null;

    /**
     * findObject gives every object PRIORITY_7_TOP when it binds; this field and textRenderQueue
     * change only through setRenderQueueGroups.
     */
    private int renderQueue = ArRenderQueuePriority.PRIORITY_7_TOP;

    private IGFXObject rightArrowObject = null;

    private IGFXObject circleRightObject = null;

    // default color make sure the text will be visible
    private IGFXColor textColor = BLACK;

    private StaticLayout textLayout = null;

    private TextPaint textPaint = null;

    /**
     * Shared by the text quad and the arrow, while the plane and caps use renderQueue.
     */
    private int textRenderQueue = ArRenderQueuePriority.PRIORITY_8_TOP;

    private IGFXTexture texture = null;

    /**
     * GL texture name that the bitmap is uploaded into; 0 means none, and release skips deletion
     * then.
     */
    private int textureId = 0;

    /**
     * Texture height in pixels; the width is derived from it and the plane's aspect ratio.
     */
    private int textureSize = 128;

    private int textureWidth = 128;

    /**
     * Measured text width divided by TEXT_SIZE; starts at 1 so the first layout uses a plane scale
     * of 4.
     */
    private float textScale = DEFAULT_SCALE;

    /**
     * With a null baseRender the constructor logs and returns, leaving rootNode and every scene
     * object null.
     */
    TextBoxRenderer(GraphicsKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.e(LOG_TAG, "baseRender input null");
            return ;
        }

        IGFXAssetBundle bundle = baseRender.getAssetBundle("TextRect");
        rootNode = new IGFXEmptyNode();
        // Must run before bindObjects, which assigns these materials to the instantiated objects.
        bindMaterials(bundle);

        textRect = bundle.instantiateAllAssets();
        // Shrinks the model to scene units; setScale later multiplies this through the root node.
        textRect.setUniformScale(TEXT_BOX_SCALE);
        textRect.setPosition(ZERO_VECTOR);
        rootNode.addChild(textRect);
        bindObjects();

        // Parenting the anchors to textRect makes them follow its scale and the root's scale and
        // orientation.
        leftAnchor = new IGFXEmptyNode();
        leftAnchor.setParent(textRect);
        rightAnchor = new IGFXEmptyNode();
        rightAnchor.setParent(textRect);
        // Runs before initText so baseWidth and baseHeight hold the plane's scale when the texture
        // width is first computed.
        layoutNodes();
        initText(bundle);
    }

    /**
     * Sets up the paint, bitmap, canvas and GL texture, then uploads an empty layout so the text
     * quad has an image before any setText.
     */
    private void initText(IGFXAssetBundle bundle) {
        Log.d(LOG_TAG, "initText");
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setFakeBoldText(true);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(Color.BLACK);

        // The texture keeps the plane's aspect ratio; for example, a baseWidth of 4 and a
        // baseHeight of 2 give 128 * 4 / 2 = 256 pixels.
        textureWidth = (int) (textureSize * baseWidth / baseHeight);
        // Allocated at the widest size ever used, because Bitmap.setWidth can only resize within
        // the existing allocation.
        bitmap = Bitmap.createBitmap(
            textureSize * TEXTURE_WIDTH_SCALE,
            textureSize,
            Bitmap.Config.ARGB_8888);
        bitmap.setWidth(textureWidth);
        bitmap.setHeight(textureSize);
        canvas = new Canvas(bitmap);

        // An empty layout, used here only so the centring translate below has a height.
        textLayout = new StaticLayout(Html.fromHtml(""), textPaint, canvas.getWidth(),
            Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);

        textureId = GraphicsKitUtils.generateTexture();
        texture = new IGFXTexture(bundle.getKit().getResourceManager(), "texTexture");
        // Registers the GL texture name with the graphics kit texture that the text material
        // samples.
        texture.setImage(textureId, textureWidth, textureSize);
        textMaterial.setBaseColorTexture(texture);

        canvas.drawColor(Color.TRANSPARENT);
        // Moves the origin so the layout is centred vertically on the canvas.
        canvas.translate(0.0f, canvas.getHeight() / 2.0f - textLayout.getHeight() / 2.0f);

        /* Upper creates bitmap is the mirror of picture corresponding to the canvas,
        flips the canvas here conveniently. */
        canvas.scale(NEGATIVE_ONE, 1, canvas.getWidth() / 2.0f,
            canvas.getHeight() / 2.0f);

        textLayout.draw(canvas);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Uploads the whole bitmap as mip level 0 of the bound texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * Instantiates the named material from the bundle and returns it only when it is a PBR
     * metallic-roughness material; otherwise it returns empty.
     */
    private Optional<IGFXPBRMetallicRoughnessMaterial> findMaterial(IGFXAssetBundle parent,
        String name) {
        IGFXResource rslt = parent.instantiateResource(name, IGFXResourceType.MATERIAL);

        if (rslt instanceof IGFXPBRMetallicRoughnessMaterial) {
            return Optional.of((IGFXPBRMetallicRoughnessMaterial) rslt);
        }

        return Optional.empty();
    }

    /**
     * Looks up the named child of textRect and, if it is a renderable object, gives slot 0 the
     * material and puts it in render queue PRIORITY_7_TOP.
     */
    private Optional<IGFXObject> findObject(String name, IGFXMaterial material) {
        IGFXNode childNode = textRect.findChild(name);

        if (childNode instanceof IGFXObject) {
            Log.d(LOG_TAG, "childNode instanceof IGFXObject");
            IGFXObject result = (IGFXObject) childNode;
            result.setMaterial(0L, material);
            result.setObjectRenderQueueGroup(ArRenderQueuePriority.PRIORITY_7_TOP);
            return Optional.of(result);
        }

        return Optional.empty();
    }

    /**
     * Deletes each bundle material that exists and nulls the field, so a second call does nothing.
     */
    private void deleteMaterials() {
        if (markerLeftMaterial != null) {
            markerLeftMaterial.delete();
            markerLeftMaterial = null;
        }
        if (markerMaterial != null) {
            markerMaterial.delete();
            markerMaterial = null;
        }
        if (markerRightMaterial != null) {
            markerRightMaterial.delete();
            markerRightMaterial = null;
        }
        if (textMaterial != null) {
            textMaterial.delete();
            textMaterial = null;
        }
        if (arrowMaterial != null) {
            arrowMaterial.delete();
            arrowMaterial = null;
        }
    }

    /**
     * A node missing from the model leaves its field null; every later method checks these fields
     * before use.
     */
    private void bindObjects() {
        Optional<IGFXObject> rslt = findObject("Plane", markerMaterial);
        if (rslt.isPresent()) {
            planeObject = rslt.get();
        }

        rslt = findObject("CircleRight", markerRightMaterial);
        if (rslt.isPresent()) {
            circleRightObject = rslt.get();
        }

        rslt = findObject("CircleLeft", markerLeftMaterial);
        if (rslt.isPresent()) {
            circleLeftObject = rslt.get();
        }

        rslt = findObject("Text", textMaterial);
        if (rslt.isPresent()) {
            textObject = rslt.get();

            /* Create a bitmap mirror image. When you create a model, flip it 180
            degrees *around the Z-axis* */
            textObject.setOrientation(new IGFXQuaternion(new IGFXRadians((float) Math.PI), new IGFXVector3(0, 0, 1)));
        }

        rslt = findObject("RightArrow", arrowMaterial);
        if (rslt.isPresent()) {
            rightArrowObject = rslt.get();
        }
    }


    /**
     * Any material that is missing or of another type leaves its field null.
     */
    private void bindMaterials(IGFXAssetBundle parent) {
        Optional<IGFXPBRMetallicRoughnessMaterial> rslt = findMaterial(parent, "Marker");
        if (rslt.isPresent()) {
            markerMaterial = rslt.get();
        }

        rslt = findMaterial(parent, "MarkerRight");
        if (rslt.isPresent()) {
            markerRightMaterial = rslt.get();
        }

        rslt = findMaterial(parent, "MarkerLeft");
        if (rslt.isPresent()) {
            markerLeftMaterial = rslt.get();
        }

        rslt = findMaterial(parent, "MarkerText");
        if (rslt.isPresent()) {
            textMaterial = rslt.get();
        }

        rslt = findMaterial(parent, "MarkerRightArrow");
        if (rslt.isPresent()) {
            arrowMaterial = rslt.get();

            IGFXColor color = SEMI_TRANSPARENT_WHITE;
            arrowMaterial.setBaseColorFactor(color);
        }
    }

    /**
     * Clears the bitmap, lays out the HTML text centred and mirrored, and re-uploads it into the
     * existing GL texture.
     */
    private void drawText(String text) {
        // Re-attaching the bitmap resets the canvas state before the translate and scale below are
        // applied again.
        canvas.setBitmap(bitmap);
        // Only the red, green and blue channels are taken, so the text is always drawn opaque.
        textPaint.setColor(Color.rgb(textColor.getR(), textColor.getG(), textColor.getB()));
        textLayout = new StaticLayout(Html.fromHtml(text), textPaint, canvas.getWidth(),
            Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);

        Paint paintBg = new Paint();
        // CLEAR mode erases the previous pixels; drawing TRANSPARENT with the default blend mode
        // would leave the old text visible.
        paintBg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paintBg);
        canvas.drawColor(Color.TRANSPARENT);
        // For example, a canvas height of 128 and a layout height of 70 translate down by 64 - 35
        // = 29 pixels.
        canvas.translate(0.0f, canvas.getHeight() / 2.0f - textLayout.getHeight() / 2.0f);

        /* Upper creates bitmap is the mirror of picture corresponding to the canvas, flips
        the canvas here conveniently. */
        canvas.scale(NEGATIVE_ONE, 1, canvas.getWidth() / 2.0f,
            canvas.getHeight() / 2.0f);
        textLayout.draw(canvas);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * Stretches the plane to the current text width, then places the text, arrow, caps and anchors
     * relative to that width.
     */
    private void layoutNodes() {
        // Without a plane this stays zero, so baseWidth and baseHeight both become 0.
        IGFXVector3 planeScale = new IGFXVector3(0, 0, 0);
        if (planeObject != null) {
            planeScale = planeObject.getScale();
            // Only x follows the text; for example, a textScale of 2.5 makes the plane 10 wide
            // while y keeps the model's value.
            planeScale.x = textScale * WIDTH_MULTIPLIER;
            planeObject.setScale(planeScale);
        }
        baseWidth = planeScale.x;
        baseHeight = planeScale.y;

        if (textObject != null) {
            IGFXVector3 textPosition = textObject.getPosition();
            textPosition.y = Z_FIGHT_OFFSET;
            textObject.setPosition(textPosition);
            // The text quad takes the plane's scale so the texture spans the whole plane.
            textObject.setScale(planeScale);
        }

        if (rightArrowObject != null) {
            IGFXVector3 arrowScale = rightArrowObject.getScale();
            IGFXVector3 arrowPosition = rightArrowObject.getPosition();
            arrowScale.y = ARROW_HEIGHT;

            // In right-to-left locales the arrow is rotated 180 degrees about Z and moved to the
            // negative side.
            boolean isRtl =
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            if (isRtl) {
                rightArrowObject.setOrientation(
                    new IGFXQuaternion(new IGFXRadians((float) Math.PI), new IGFXVector3(0, 0, 1)));
            }

            // For example, a plane x scale of 10 and an arrow x scale of 2 give 0.01 * 10 + 2 *
            // 0.01 * 0.3 = 0.106.
            float positionX =
                OFFSET_UNIT * planeScale.x + arrowScale.x * OFFSET_UNIT
                    * ARROW_OFFSET_FACTOR;
            arrowPosition.x = positionX;
            arrowPosition.x = isRtl ? -positionX : positionX;

            rightArrowObject.setScale(arrowScale);
            rightArrowObject.setPosition(arrowPosition);
        }

        if (circleRightObject != null) {
            IGFXVector3 circleScale = circleRightObject.getScale();
            IGFXVector3 circlePosition = circleRightObject.getPosition();
            // For example, a plane x of 10 and a cap x of 1 give 0.1 + 0.01 = 0.11, and the right
            // anchor goes to 0.11 + 1 * 0.0075 = 0.1175.
            circlePosition.x = OFFSET_UNIT * planeScale.x + circleScale.x * OFFSET_UNIT;
            circleRightObject.setPosition(circlePosition);

            if (rightAnchor != null) {
                rightAnchor.setPosition(new IGFXVector3(circlePosition.x + circleScale.x
                    * CORNER_OFFSET, 0.0f, 0.0f));
            }
        }

        if (circleLeftObject != null) {
            IGFXVector3 circleLeftScale = circleLeftObject.getScale();
            IGFXVector3 circleLeftPosition = circleLeftObject.getPosition();
            // Mirror image of the right cap, so the plane stays centred on the origin.
            circleLeftPosition.x =
                -(OFFSET_UNIT * planeScale.x + circleLeftScale.x
                    * OFFSET_UNIT);
            circleLeftObject.setPosition(circleLeftPosition);

            if (leftAnchor != null) {
                leftAnchor.setPosition(new IGFXVector3(
                    circleLeftPosition.x - circleLeftScale.x * CORNER_OFFSET, 0.0f,
                    0.0f));
            }
        }
    }

    /**
     * Recomputes the used texture width from the plane's aspect ratio and clamps it to the
     * allocated bitmap width.
     */
    private void updateTextureSize() {
        textureWidth = (int) (textureSize * baseWidth / baseHeight);

        if (textureWidth != 0) {
            // For example, baseWidth 12 and baseHeight 1 give 1536, which exceeds 1280, so 1280 is
            // used.
            if (textureWidth < textureSize * TEXTURE_WIDTH_SCALE) {
                bitmap.setWidth(textureWidth);
            } else {
                bitmap.setWidth(textureSize * TEXTURE_WIDTH_SCALE);
            }

            bitmap.setHeight(textureSize);
            // Uses the bitmap's clamped width so the texture and the bitmap agree.
            texture.setImage(textureId, bitmap.getWidth(), textureSize);
        }
    }

    /**
     * Drops scene references, deletes the materials, the kit texture and the GL texture, and
     * recycles the bitmap; a second call finds everything null or 0.
     */
    public void release() {
        rootNode = null;
        textRect = null;
        circleLeftObject = null;
        circleRightObject = null;
        planeObject = null;
        rightArrowObject = null;
        textObject = null;

        markerColor = null;
        // With textColor null, later setTextColor calls return early.
        textColor = null;

        deleteMaterials();

        if (texture != null) {
            texture.delete();
            texture = null;
        }

        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[] {
                textureId
            }, 0);
            textureId = 0;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        canvas = null;
        bitmap = null;
        textLayout = null;
        textPaint = null;
    }

    /**
     * Returns the world positions of the left and right anchors as a Ray2 from left to right. The
     * positions are read before the temporary transforms are deleted.
     */
    public GraphicsKitUtils.Ray2 getAnchorPositions() {
        IGFXTransform left = leftAnchor.getWorldTransform();
        IGFXTransform right = rightAnchor.getWorldTransform();
        GraphicsKitUtils.Ray2 result = new GraphicsKitUtils.Ray2(left.getPosition(), right.getPosition());
        left.delete();
        right.delete();
        return result;
    }

    public IGFXNode getRootNode() {
        return rootNode;
    }

    /**
     * Returns early when nothing changes. The NBSP padding in setText follows arrowVisible only
     * when the text is next redrawn.
     */
    public void setArrowVisible(boolean arrowVisible) {
        if (this.arrowVisible == arrowVisible) {
            return;
        }
        this.arrowVisible = arrowVisible;
        if (rightArrowObject != null) {
            rightArrowObject.setVisible(arrowVisible && rootVisible);
        }
    }

    /**
     * Applies the flag only if all five materials exist. Each object is then given its material
     * again so it picks up the change.
     */
    public void setDepthWriteEnabled(boolean depthWriteEnabled) {
        if (markerMaterial == null || markerLeftMaterial == null || markerRightMaterial == null) {
            Log.e(LOG_TAG, "Material center left or right is null");
            return;
        }

        if (textMaterial == null || arrowMaterial == null) {
            Log.e(LOG_TAG, "material text box or arrow is null");
            return;
        }

        markerMaterial.setDepthWriteEnabled(depthWriteEnabled);

        if (planeObject != null) {
            planeObject.setMaterial(0L, markerMaterial);
        }

        markerLeftMaterial.setDepthWriteEnabled(depthWriteEnabled);

        if (circleLeftObject != null) {
            circleLeftObject.setMaterial(0L, markerLeftMaterial);
        }

        markerRightMaterial.setDepthWriteEnabled(depthWriteEnabled);

        if (circleRightObject != null) {
            circleRightObject.setMaterial(0L, markerRightMaterial);
        }

        textMaterial.setDepthWriteEnabled(depthWriteEnabled);

        if (textObject != null) {
            textObject.setMaterial(0L, textMaterial);
        }

        arrowMaterial.setDepthWriteEnabled(depthWriteEnabled);

        if (rightArrowObject != null) {
            rightArrowObject.setMaterial(0L, arrowMaterial);
        }
    }


    /**
     * Both queues must lie in [0, PRIORITY_MAX), or neither is stored nor applied.
     */
    public void setRenderQueueGroups(int renderQueue, int textRenderQueue) {
        boolean renderQueueLegal= renderQueue >= ZERO_QUEUE && renderQueue < ArRenderQueuePriority.PRIORITY_MAX;

        boolean textRenderQueueLegal =
            textRenderQueue >= ZERO_QUEUE && textRenderQueue < ArRenderQueuePriority.PRIORITY_MAX;

        if (!renderQueueLegal || !textRenderQueueLegal) {
            return;
        }

        this.renderQueue = renderQueue;
        this.textRenderQueue = textRenderQueue;

        if (planeObject != null) {
            planeObject.setObjectRenderQueueGroup(this.renderQueue);
        }

        if (circleLeftObject != null) {
            circleLeftObject.setObjectRenderQueueGroup(this.renderQueue);
        }

        if (circleRightObject != null) {
            circleRightObject.setObjectRenderQueueGroup(this.renderQueue);
        }

        if (textObject != null) {
            textObject.setObjectRenderQueueGroup(this.textRenderQueue);
        }

        if (rightArrowObject != null) {
            rightArrowObject.setObjectRenderQueueGroup(this.textRenderQueue);
        }
    }

    // Used to set the text color; a changed color marks the text for redraw
    public void setTextColor(IGFXColor textColor) {
        // this.textColor is null only after release.
        if (textColor == null || this.textColor == null) {
            return;
        }

        if (!this.textColor.equals(textColor)) {
            this.textColor = textColor;
            this.textDirty = true;
        }
    }

    /**
     * The colour is stored even when the materials or objects are missing, but it is applied to
     * the plane and both caps only here.
     */
    public void setMarkerColor(IGFXColor markerColor) {
        if (markerColor == null) {
            return;
        }
        this.markerColor = markerColor;

        if (markerMaterial == null || markerLeftMaterial == null || markerRightMaterial == null
            || circleLeftObject == null || circleRightObject == null || planeObject == null) {
            return ;
        }

        markerMaterial.setBaseColorFactor(markerColor);
        markerLeftMaterial.setBaseColorFactor(this.markerColor);
        markerRightMaterial.setBaseColorFactor(this.markerColor);
        circleLeftObject.setMaterial(0L, markerLeftMaterial);
        circleRightObject.setMaterial(0L, markerRightMaterial);
        planeObject.setMaterial(0L, markerMaterial);
    }

    /**
     * Scales the whole label, multiplying the fixed 0.039 scale of textRect.
     */
    public void setScale(float maxScale) {
        rootNode.setUniformScale(maxScale);
    }

    /**
     * Also re-derives the arrow's visibility, so a hidden root hides the arrow even when
     * arrowVisible is true.
     */
    public void setVisible(boolean visible) {
        rootVisible = visible;
        rootNode.setVisible(visible);

        if (rightArrowObject != null) {
            rightArrowObject.setVisible(visible && arrowVisible);
        }
    }

    /**
     * Flipped turns the whole label 180 degrees about Z; otherwise the root gets a zero rotation.
     */
    public void setFlipped(boolean flipped) {
        if (flipped) {
          rootNode.setOrientation(new IGFXQuaternion(new IGFXRadians((float) Math.PI), new IGFXVector3(0, 0, 1)));
        } else {
          rootNode.setOrientation(
            new IGFXQuaternion(new IGFXRadians(new IGFXDegrees(0.0f)), new IGFXVector3(0, 0, 1)));
        }
    }

    /**
     * Redraws only when the text is dirty or the string differs. The plane, caps and texture are
     * resized only when the measured width changes.
     */
    void setText(String text) {
        if (textDirty || currentText == null || !currentText.equals(text)) {
            currentText = text;

            String drawText = arrowVisible ? currentText + NBSP_INDENT : currentText;

            // Measures the plain string after HTML parsing; for example, 150 pixels gives a scale
            // of 150 / 60 = 2.5.
            float textLength = textPaint.measureText(Html.fromHtml(drawText).toString());
            float scale = textLength / TEXT_SIZE;

            if (Float.compare(scale, textScale) != 0) {
                textScale = scale;
                layoutNodes();
                updateTextureSize();
            }

            drawText(drawText);
            textDirty = false;
        }
    }

    /**
     * Reapplies the stored root and arrow flags to the nodes without changing them.
     */
    public void updateVisibility() {
        if (rootNode != null) {
            rootNode.setVisible(rootVisible);
        }

        if (rightArrowObject != null) {
            rightArrowObject.setVisible(arrowVisible && rootVisible);
        }
    }
}
