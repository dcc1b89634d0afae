/*
 * Wraps a native graphics kit scene so that ruler and circle renderers can be drawn as an overlay
 * on the current GL surface. initGraphicsKit builds the kit, scene, camera, image renderer and a
 * target texture once graphicsReady has been set by initialize or onGraphicsInitialized. addObject
 * and removeObject only queue renderers; each renderFrame first drains that queue, then updates
 * renderers, has the kit render into an image, copies it into the texture and blends a full-screen
 * quad over the framebuffer. View and projection matrices copied in setMatrices are shared by the
 * camera, worldToScreen, screenToWorldRay and the hit tests. release frees GL objects first and
 * then the kit objects under LOCK.
 */
package com.lib.hwar.layerrender;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.huawei.igraphicskit.EGLImage;
import com.huawei.igraphicskit.FloatArray16;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXAssetManager;
import com.huawei.igraphicskit.IGFXCamera;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXImageRenderer;
import com.huawei.igraphicskit.IGFXKit;
import com.huawei.igraphicskit.IGFXMatrix;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXPhysicsBody;
import com.huawei.igraphicskit.IGFXPhysicsWorld;
import com.huawei.igraphicskit.IGFXScene;
import com.huawei.igraphicskit.IGFXVector2;
import com.huawei.igraphicskit.IGFXVector3;
import com.huawei.igraphicskit.RayTraceResultVector;
import com.huawei.igraphicskit.iGraphicsKitJNI;
import com.lib.hwar.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Renderer of base image;
 */
public class GraphicsKitBaseRender implements iGraphicsKitJNI.IGraphicsCallback {
    /**
     * Starting value of renderImage, so drawFrame and release skip releasing until the kit has
     * produced an image.
     */
    private static final EGLImage NULL_IMAGE = null;

    private static final int COORDS_PER_VERTEX = 2;

    private static final int VERTEX_COUNT = 4;

    /**
     * Four vertices drawn as one triangle strip, which covers the quad with two triangles.
     */
    private static final int QUAD_VERTEX_COUNT = 4;
    private static final int INDEX_COUNT = 6;

    /**
     * Bytes per float, used to size the direct vertex and texture-coordinate buffers.
     */
    private static final int FLOAT_SIZE_BYTES = 4;

    /**
     * Clip distances given to the kit camera in initGraphicsKit.
     */
    private static final float FAR_CLIP_DISTANCE = 100F;

    private static final float NEAR_CLIP_DISTANCE = 0.1F;

    private static final int TEXCOORD_SIZE = 2;

    /**
     * Indices of the translation column in an android.opengl.Matrix 4x4 array, which is
     * column-major; they read the camera position out of an inverted view matrix.
     */
    private static final int MATRIX_TRANSLATION_X_INDEX = 12;
    private static final int MATRIX_TRANSLATION_Z_INDEX = 14;
    private static final int MATRIX_TRANSLATION_Y_INDEX = 13;

    // maximum trial Time
    private static final int SAMPLE_COUNT = 10;

    /**
     * Same value as GLES20.GL_TRIANGLE_STRIP, the primitive mode passed to glDrawArrays.
     */
    private static final int TRIANGLE_STRIP_MODE = 5;

    private static final int DEFAULT_CAPACITY_LIMIT = 100;

    private static final String TAG = "GraphicsKitBaseRender";
    /**
     * Static, so every instance shares it; it serialises kit creation in initGraphicsKit against
     * teardown in release.
     */
    private static final Object LOCK = new Object();
    /**
     * Corners in normalized device coordinates, in strip order bottom-right, bottom-left,
     * top-right, top-left, so the quad fills the whole viewport.
     */
    private static final float[] QUAD_POSITIONS = new float[]{
            1.0f, -1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            -1.0f, 1.0f,
    };
    /**
     * One texture coordinate per position above, with v = 0 at the bottom edge, so texture row 0
     * lands at the bottom of the screen.
     */
    private static final float[] QUAD_TEXCOORDS = new float[]{
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };
    private Context context;
    private AssetManager assetManager;
    private IGFXColor ambientLightColor = null;
    private ArCircleRenderer listener = null;
    /**
     * Filled by loadAssetBundles under fixed keys; getAssetBundle returns null for any other key
     * and after release clears the map.
     */
    private Map<String, IGFXAssetBundle> assetBundles = new HashMap<String, IGFXAssetBundle>();
    private FloatBuffer quadVertexBuffer;
    private FloatBuffer quadTexCoordBuffer;
    private IGFXCamera camera = null;
    private int shaderProgram = 0;
    /**
     * Image most recently taken from imageRenderer; it is handed back before the next draw and in
     * release, so at most one is held.
     */
    private EGLImage renderImage = NULL_IMAGE;
    /**
     * Set by initialize or onGraphicsInitialized; initGraphicsKit polls it and builds nothing
     * while it is false.
     */
    private boolean graphicsReady = false;
    private boolean kitCreated = false;
    /**
     * Set by setSurfaceSize and cleared once drawFrame has resized imageRenderer, so resizing
     * happens on the render thread.
     */
    private boolean needsResize = false;
    private IGFXKit kit = null;
    /**
     * Holds up to 128 pending adds and removals; when the queue is full, offer fails and the
     * object is only logged and not queued.
     */
    private ArrayBlockingQueue<ArRulerRenderer> pendingQueue = new ArrayBlockingQueue<>(128);
    private ArRenderQueuePriority batch = new ArRenderQueuePriority();
    /**
     * Column-major copy made in setMatrices; the view matrix below is copied the same way.
     */
    private float[] projectionMatrix = new float[16];
    private IGFXImageRenderer imageRenderer = null;
    private ArrayList<ArRulerRenderer> renderers = new ArrayList<>();
    private int loadAttempts = 0;
    private IGFXScene scene = null;
    /**
     * Id of the texture that receives the kit image; -1 means none has been created yet or it has
     * been deleted.
     */
    private int textureId = -1;
    /**
     * Default surface size, used until onSurfaceChanged reports the real one.
     */
    private int surfaceHeight = 2128;
    private int TEXTURE_TARGET = GLES20.GL_TEXTURE_2D;
    private int surfaceWidth = 1080;
    private float[] viewMatrix = new float[16];
    /**
     * Screen rotation in degrees; isPointBeyond acts only on 0, 90, 180 and 270.
     */
    private int rotation = 0;

    /**
     * set asset manager and context, which are all required for iGraphicsKit
     *
     * @param context      app context
     * @param assetManager external assetManager
     */
    public GraphicsKitBaseRender(Context context, AssetManager assetManager) {
        // On null input it returns without storing the context or asset manager and without
        // building the quad buffers.
        if (context == null || assetManager == null) {
            Log.e(TAG, "create baseRender input null");
            return;
        }
        this.context = context;
        this.assetManager = assetManager;
        // GL reads client-side vertex arrays from native memory, so a direct buffer in native byte
        // order is used; position(0) makes the attribute pointer start at the first vertex.
        ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(QUAD_POSITIONS.length * FLOAT_SIZE_BYTES);
        vertexBuffer.order(ByteOrder.nativeOrder());
        quadVertexBuffer = vertexBuffer.asFloatBuffer();
        quadVertexBuffer.put(QUAD_POSITIONS);
        quadVertexBuffer.position(0);

        ByteBuffer texCoordBuffer = ByteBuffer.allocateDirect(QUAD_TEXCOORDS.length * FLOAT_SIZE_BYTES);
        texCoordBuffer.order(ByteOrder.nativeOrder());
        quadTexCoordBuffer = texCoordBuffer.asFloatBuffer();
        quadTexCoordBuffer.put(QUAD_TEXCOORDS);
        quadTexCoordBuffer.position(0);
    }

    /**
     * Draw the rendered scene image onto the current surface.
     */
    private void drawFrame() {
        if (imageRenderer == null) {
            return;
        }
        // Hands the previous frame's image back to the renderer before drawing a new one.
        if (renderImage != null && renderImage.isValid()) {
            imageRenderer.releaseRenderImage(renderImage);
        }
        // A size change recorded by onSurfaceChanged is applied here, just before the next draw.
        if (needsResize) {
            imageRenderer.resize(surfaceWidth, surfaceHeight);
            needsResize = false;
        }
        imageRenderer.draw();
        renderImage = imageRenderer.getLastRenderImage();
        // Copies the newly rendered kit image into textureId so the quad below can sample it; with
        // no valid image the texture keeps its previous contents.
        if (renderImage.isValid()) {
            Log.d(TAG, "image to texture");
            renderImage.toTexture(TEXTURE_TARGET,textureId);
        }
        // The program is built on first use, on the thread that draws, and kept until release
        // deletes it.
        if (shaderProgram == 0) {
            shaderProgram = GraphicsKitUtils.createProgramFromRaw(
                    context, R.raw.vertex_shader_base, R.raw.fragment_shader);
        }
        GLES20.glUseProgram(shaderProgram);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);


        // Depth testing and depth writes are turned off so the overlay quad is never rejected by
        // depth and leaves the depth buffer unchanged.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);

        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending: where the kit image is fully transparent (the scene
        // background alpha is 0), whatever is already in the framebuffer stays visible.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GraphicsKitUtils.bindTextureAttributes(
                shaderProgram, TEXTURE_TARGET, textureId, quadVertexBuffer, quadTexCoordBuffer);
        GLES20.glDrawArrays(TRIANGLE_STRIP_MODE, 0, QUAD_VERTEX_COUNT);

        GLES20.glDisable(GLES20.GL_BLEND);

        // Restores the depth state that was changed above.
        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    /**
     * ray trace hit test
     *
     * @param nearPoint start of the ray
     * @param farPoint  end of the ray
     * @return all hits along the ray
     */
    private ArrayList<ArRulerRenderer.LabelInfo> rayTraceHits(IGFXVector3 nearPoint,
                                                              IGFXVector3 farPoint) {
        // Builds one LabelInfo per ray-trace result, misses included; position and normal are null
        // for a miss, and the name is empty when no node is attached to the hit body.
        ArrayList<ArRulerRenderer.LabelInfo> labels = new ArrayList<>();
        if (nearPoint == null || farPoint == null) {
            return labels;
        }
        // Requires scene to exist; the physics world returns every body the segment crosses, not
        // only the first.
        RayTraceResultVector hitResultList =
                scene.getPhysicsWorld().rayTraceList(nearPoint, farPoint);
        for (int i = 0; i < hitResultList.size(); i++) {
            IGFXPhysicsWorld.IGFXRayTraceResult rayTraceResult = hitResultList.get(i);
            IGFXVector3 p = rayTraceResult.getHit() ? rayTraceResult.getPosition() : null;
            IGFXVector3 n = rayTraceResult.getHit() ? rayTraceResult.getNormal() : null;
            IGFXPhysicsBody phyBody = rayTraceResult.getPhysicsBody();
            IGFXNode attachedNode;
            if (rayTraceResult.getHit() && phyBody != null &&
                    (attachedNode = phyBody.getAttachedNode()) != null) {
                labels.add(new ArRulerRenderer.LabelInfo(
                        rayTraceResult.getHit(), p, n,
                        attachedNode.getName()));
            } else {
                labels.add(new ArRulerRenderer.LabelInfo(
                        rayTraceResult.getHit(), p, n, ""));
            }
        }
        // Frees the native result list once the labels have been built.
        hitResultList.delete();
        return labels;
    }

    /**
     * Called once, when the kit is created; loads six bundles from the kit's asset manager and
     * stores them under the names that getAssetBundle looks up.
     */
    private void loadAssetBundles() {
        IGFXAssetManager assetManager = kit.getAssetManager();
        assetBundles.put("Sphere", assetManager.loadBundle("spherewhite.glb"));
        assetBundles.put("Ring", assetManager.loadBundle("Ring.glb"));
        assetBundles.put("Circle", assetManager.loadBundle("circleok.glb"));
        assetBundles.put("TextRect", assetManager.loadBundle("texRectOk.glb"));
        assetBundles.put("Empty", assetManager.loadBundle("empty.glb"));
        assetBundles.put("Concentric", assetManager.loadBundle("ConcentricCircle.glb"));
    }

    /**
     * Runs on the render thread at the start of each frame and drains the queue filled by
     * addObject and removeObject, inside the kit's context.
     */
    private void processPendingObjects() {
        kit.SwitchContextToiGraphicsKit();
        ArRulerRenderer rulerRenderer = pendingQueue.poll();
        while (rulerRenderer != null) {
            // The editable flag encodes the request: removeObject clears it and addObject sets it.
            if (!rulerRenderer.isEditable()) {
                // Detaches the root node only when it is attached, then drops the renderer from
                // the update list.
                if (rulerRenderer.getRootNode() != null && rulerRenderer.getRootNode().getParent() != null) {
                    scene.getRootNode().removeChild(rulerRenderer.getRootNode());
                }
                renderers.remove(rulerRenderer);
                // The highlight flag passed to removeObject decides between a full release and a
                // reset of the renderer.
                if (rulerRenderer.isHighlighted()) {
                    rulerRenderer.release();
                } else {
                    rulerRenderer.reset();
                }
            } else if (renderers.contains(rulerRenderer)) {
                Log.w(TAG, "multiple add object to iGraphicsKit");
            } else {
                renderers.add(rulerRenderer);
                scene.getRootNode().addChild(rulerRenderer.getRootNode());
                rulerRenderer.show();
            }
            rulerRenderer = pendingQueue.poll();
        }
        // Switches back so that plain GL calls after this method use the original context.
        kit.SwitchContextToOrigin();
    }

    /**
     * Only records the size; drawFrame applies it on its next call.
     */
    private void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        needsResize = true;
    }

    /**
     * Per rotation, compares one screen axis of p against des. Case 0 asks whether p is left of
     * des, 90 whether p is lower (larger y), 180 whether p is right of des, and 270 whether p is
     * higher. Example: at rotation 90, p = (10, 500) and des = (10, 400) give true. A null
     * argument or any other rotation gives false.
     */
    protected boolean isPointBeyond(IGFXVector2 p, IGFXVector2 des) {
        if (p == null || des == null) {
            return false;
        }
        switch (rotation) {
            case 0: {
                if (p.x < des.x) {
                    return true;
                }
                break;
            }
            case 90: {
                if (p.y > des.y) {
                    return true;
                }
                break;
            }
            case 180: {
                if (p.x > des.x) {
                    return true;
                }
                break;
            }
            case 270: {
                if (p.y < des.y) {
                    return true;
                }
                break;
            }
        }
        return false;

    }

    /**
     * add renderObject
     *
     * @param renderObject object to add to the scene
     */
    public void addObject(ArRulerRenderer renderObject) {
        // Only queues the object; it joins the scene and the update list on the next renderFrame.
        if (renderObject == null) {
            Log.d(TAG, "addObject: input null");
            return;
        }
        if (renderObject.getRootNode() == null) {
            Log.d(TAG, "addObject: input renderNode null");
            return;
        }
        batch.setPending(true);
        // Marks the object for adding, so processPendingObjects attaches it instead of removing
        // it.
        renderObject.setEditable(true);
        if (!pendingQueue.offer(renderObject)) {
            Log.d(TAG, "addObject: offer failed!");
        }
    }

    /**
     * Calculate the intersection of the extension line of the screen coordinate point and
     * the world coordinate bounding box.
     *
     * @param p1 point 1
     * @param p2 point 2
     * @return EdgeHit
     */
    protected Optional<GraphicsKitUtils.EdgeHit> intersectBoundingBox(IGFXVector3 p1, IGFXVector3 p2) {
        // Tests the segment p1–p2 against the four side faces of the view frustum. Each face is
        // given by the ray points at the two screen corners of one edge, at NDC depth -1 (near)
        // and 1 (far). The faces are tried in the order left, right, top and bottom, and the first
        // intersection found is returned; if none is found the result is empty.
        if (p1 == null || p2 == null) {
            return Optional.empty();
        }
        ArrayList<IGFXVector3> p = new ArrayList<>(2);
        p.add(p1);
        p.add(p2);

        Optional<GraphicsKitUtils.EdgeHit> result = GraphicsKitUtils.findEdgeIntersection(
                screenToWorldRay(0, 0, -1).getDirection(), screenToWorldRay(0, 0, 1).getDirection(),
                screenToWorldRay(0, surfaceHeight, 1).getDirection(),
                screenToWorldRay(0, surfaceHeight, -1).getDirection(), p
        );
        if (result.isPresent()) {
            return result;
        }
        result = GraphicsKitUtils.findEdgeIntersection(
                screenToWorldRay(surfaceWidth, 0, 1).getDirection(),
                screenToWorldRay(surfaceWidth, 0, -1).getDirection(),
                screenToWorldRay(surfaceWidth, surfaceHeight, -1).getDirection(),
                screenToWorldRay(surfaceWidth, surfaceHeight, 1).getDirection(), p
        );
        if (result.isPresent()) {
            return result;
        }
        result = GraphicsKitUtils.findEdgeIntersection(
                screenToWorldRay(0, 0, 1).getDirection(), screenToWorldRay(0, 0, -1).getDirection(),
                screenToWorldRay(surfaceWidth, 0, -1).getDirection(),
                screenToWorldRay(surfaceWidth, 0, 1).getDirection(), p
        );
        if (result.isPresent()) {
            return result;
        }
        result = GraphicsKitUtils.findEdgeIntersection(
                screenToWorldRay(0, surfaceHeight, -1).getDirection(),
                screenToWorldRay(0, surfaceHeight, 1).getDirection(),
                screenToWorldRay(surfaceWidth, surfaceHeight, 1).getDirection(),
                screenToWorldRay(surfaceWidth, surfaceHeight, -1).getDirection(), p
        );
        return result;
    }

    /**
     * world to screen
     *
     * @param point world position
     * @return screen position
     */
    public IGFXVector2 worldToScreen(IGFXVector3 point) {
        // A null point maps to the screen origin (0, 0).
        if (point == null) {
            return new IGFXVector2(0, 0);
        }
        float x = point.x;
        float y = point.y;
        float z = point.z;
        float[] vpMatrix = new float[16];
        float[] resultVector = new float[4];
        // Multiplies projection by view, applies the product to the homogeneous point and divides
        // by w to get NDC.
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        float[] vector = new float[]{x, y, z, 1};
        Matrix.multiplyMV(resultVector, 0, vpMatrix, 0, vector, 0);
        IGFXVector2 screen = new IGFXVector2(surfaceWidth, surfaceHeight);
        IGFXVector2 ndcStart = new IGFXVector2(0, 0);
        // y is negated because screen y grows downward while NDC y grows upward.
        IGFXVector3 ndcPoint = new IGFXVector3(
                resultVector[0] / resultVector[3],
                -resultVector[1] / resultVector[3],
                resultVector[2] / resultVector[3]
        );
        // Maps NDC [-1, 1] onto [0, size]. Example: NDC (0, 0) on the default 1080x2128 surface
        // gives (540, 1064).
        return new IGFXVector2(
                (ndcPoint.x + 1) / 2 * screen.x + ndcStart.x,
                (ndcPoint.y + 1) / 2 * screen.y + ndcStart.y
        );
    }

    /**
     * init GraphicsKit
     */
    public void initGraphicsKit() {
        // Waits up to SAMPLE_COUNT polls of 100 ms, about one second, for graphicsReady; if it is
        // still false, the method returns having created nothing. An interrupted sleep is logged
        // and the loop continues.
        while (!graphicsReady) {
            if (loadAttempts < SAMPLE_COUNT) {
                loadAttempts += 1;
                Log.w(TAG, "iGraphicsKit is loading");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.e(TAG, "create GlThread Interrupted!");
                }
            } else {
                break;
            }
        }
        if (graphicsReady) {
            // create
            synchronized (LOCK) {
                // The kit and its bundles are created only once; the scene, camera and image
                // renderer below are rebuilt on every call.
                if (kit == null) {
                    Log.d(TAG, "create GlThread new kit");
                    kit = new IGFXKit(assetManager);
                    loadAssetBundles();
                    kitCreated = true;
                }
                //init image render
                imageRenderer = new IGFXImageRenderer(kit, surfaceWidth, surfaceHeight);
                //set scene
                scene = new IGFXScene(kit);
                // A fully transparent background lets drawFrame's blending show what is underneath
                // wherever nothing is drawn.
                scene.setBackgroundColor(new IGFXColor(0.0f, 0.0f, 0.0f, 0.0f));
                camera = new IGFXCamera();
                camera.setNearClipDistance(NEAR_CLIP_DISTANCE);
                camera.setFarClipDistance(FAR_CLIP_DISTANCE);
                // This camera is the one that setMatrices drives; it is a child of the scene root.
                scene.getRootNode().addChild(camera);
                ambientLightColor = new IGFXColor(1.0f, 1.0f,1.0f,1.0f);
                scene.setAmbientLight(ambientLightColor);
                ambientLightColor.delete();
                //bind scene to renderer
                imageRenderer.setScene(scene);
                //set camera
                IGFXNode defaultCamera = imageRenderer.getCamera();
                // Moves the image renderer's own camera node to z = 4 when it has one.
                if (defaultCamera != null) {
                    defaultCamera.setPosition(new IGFXVector3(0.0f, 0.0f, 4.0f));
                }
                // Creates the texture that drawFrame fills with each kit image, with clamped edges
                // and nearest filtering, then unbinds it. The GL calls need a current context on
                // this thread.
                textureId = GraphicsKitUtils.generateTexture();
                GLES20.glBindTexture(TEXTURE_TARGET, textureId);
                GLES20.glTexParameteri(TEXTURE_TARGET, GLES20.GL_TEXTURE_WRAP_S,
                        GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(TEXTURE_TARGET, GLES20.GL_TEXTURE_WRAP_T,
                        GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(TEXTURE_TARGET, GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_NEAREST);
                GLES20.glTexParameteri(TEXTURE_TARGET, GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_NEAREST);
                GLES20.glBindTexture(TEXTURE_TARGET, 0);
            }
        }
    }

    /**
     * render frame;
     */
    public void renderFrame() {
        // Does nothing until initGraphicsKit has created the image renderer.
        if (imageRenderer == null) {
            Log.d(TAG, "mRender is null");
            return;
        }
        // add pending objects;
        processPendingObjects();

        // Priorities and updates run in the kit's context, after pending adds and removals so that
        // new renderers are updated in the same frame.
        kit.SwitchContextToiGraphicsKit();
        // apply priority
        batch.applyPriorities(renderers);
        // update objects
        for (ArRulerRenderer renderer : renderers) {
            renderer.update();
        }
        kit.SwitchContextToOrigin();

        // display
        drawFrame();

        // Hides every renderer once this frame has been drawn.
        kit.SwitchContextToiGraphicsKit();
        // hide objects
        for (ArRulerRenderer renderer : renderers) {
            renderer.hide();
        }
        kit.SwitchContextToOrigin();
    }

    public boolean isKitCreated() {
        return kitCreated;
    }

    protected IGFXAssetBundle getAssetBundle(String bundleName) {
        return assetBundles.get(bundleName);
    }

    public IGFXKit getKit() {
        return kit;
    }

    /**
     * get screen distance
     *
     * @param x     screen x
     * @param y     screen y
     * @param point world position
     * @return distance
     */
    public float getScreenDistance(float x, float y, IGFXVector3 point) {
        // Casts a ray through the screen point from the near plane and returns the length of the
        // vector that GraphicsKitUtils.projectToRay gives for the point and that ray.
        GraphicsKitUtils.Ray2 ray = screenToWorldRay(x, y, -1.0f);
        return GraphicsKitUtils.projectToRay(point, ray).length();
    }

    public IGFXScene getScene() {
        return scene;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    /**
     * hit test screen point
     *
     * @param x screen x
     * @param y screen y
     * @return hit result
     */
    public ArRulerRenderer.LabelInfo hitTestScreen(float x, float y) {
        // The ray starts at the camera position and passes through the unprojected near-plane
        // point. The end point is origin + (near point − origin) × 100. Example: origin (0, 0, 0)
        // and near point (0, 0, -0.1) give (0, 0, -10). The vector is changed in place.
        GraphicsKitUtils.Ray2 ray = screenToWorldRay(x, y, -1.0f);
        IGFXVector3 farPoint = ray.getOrigin();
        IGFXVector3 nearPoint = ray.getDirection();
        nearPoint.subtract(farPoint);
        nearPoint.multiply(100f);
        nearPoint.add(farPoint);
        return hitTestRay(farPoint, nearPoint);
    }

    /**
     * hit test ray
     * @param farPoint start of the ray
     * @param nearPoint end of the ray
     * @return hit result
     */
    public ArRulerRenderer.LabelInfo hitTestRay(IGFXVector3 farPoint, IGFXVector3 nearPoint) {
        // Returns a miss label when an input is null or before a scene exists.
        if (farPoint == null || nearPoint == null || scene == null) {
            Log.d(TAG, "hit test input null");
            return new ArRulerRenderer.LabelInfo(false);
        }
        // Unlike rayTraceScreen, this asks the physics world for a single result.
        IGFXPhysicsWorld.IGFXRayTraceResult hitRayResult = scene.getPhysicsWorld().rayTrace(farPoint, nearPoint);
        IGFXVector3 p = hitRayResult.getHit() ? hitRayResult.getPosition() : null;
        IGFXVector3 n = hitRayResult.getHit() ? hitRayResult.getNormal() : null;
        IGFXPhysicsBody phyBody = hitRayResult.getPhysicsBody();
        // Uses the attached node's name when a body with a node was hit; every other case gets an
        // empty name. The native result is deleted before either return.
        if (hitRayResult.getHit() && phyBody != null) {
            IGFXNode attachedNode = phyBody.getAttachedNode();
            if (attachedNode != null) {
                ArRulerRenderer.LabelInfo label = new ArRulerRenderer.LabelInfo(hitRayResult.getHit(), p, n,
                        attachedNode.getName());
                hitRayResult.delete();
                return label;
            }
        }
        ArRulerRenderer.LabelInfo label =new ArRulerRenderer.LabelInfo(hitRayResult.getHit(), p, n, "");
        hitRayResult.delete();
        return label;
    }

    /**
     * ray trace
     *
     * @param x screen x
     * @param y screen y
     * @return RayTraceResult list
     */
    public ArrayList<ArRulerRenderer.LabelInfo> rayTraceScreen(float x, float y) {
        // Extends the ray in the same way as hitTestScreen but collects every hit along it.
        GraphicsKitUtils.Ray2 ray = screenToWorldRay(x, y, -1.0f);
        IGFXVector3 farPoint = ray.getOrigin();
        IGFXVector3 nearPoint = ray.getDirection();
        nearPoint.subtract(farPoint);
        nearPoint.multiply(100f);
        nearPoint.add(farPoint);
        return rayTraceHits(farPoint, nearPoint);
    }

    public ArCircleRenderer getListener() {
        // Creates the circle renderer once and queues it for adding; release clears it, so the
        // next call creates and queues a new one.
        if (listener == null) {
            listener = new ArCircleRenderer(this);
            addObject(listener);
        }
        return listener;
    }

    public void release() {
        Log.d(TAG, "GraphicsKit BaseRender release begin");
        // The GL texture, render image and program are freed first; this needs the GL context to
        // be current.
        if (textureId != -1) {
            Log.d(TAG, "BaseRender texture release");
            int[] textures = new int[1];
            textures[0] = textureId;
            GLES20.glDeleteTextures(1, textures, 0);
            textureId = -1;
        }
        // Must come before imageRenderer is deleted below, because the image is handed back
        // through it.
        if (renderImage != null && renderImage.isValid()) {
            Log.d(TAG, "BaseRender EGL Image release");
            imageRenderer.releaseRenderImage(renderImage);
            renderImage = null;
        }
        if (shaderProgram != 0) {
            Log.d(TAG, "BaseRender fbo release");
            GLES20.glDeleteProgram(shaderProgram);
            shaderProgram = 0;
        }
        // Then, under LOCK, deletes the scene, drops the renderers, deletes the image renderer and
        // unloads all bundles. Setting kit to null makes the next initGraphicsKit build a new kit.
        synchronized (LOCK) {
            Log.d(TAG, "BaseRender scene release begin");
            if (scene != null) {
                scene.delete();
                scene = null;
            }
            renderers.clear();
            listener = null;
            if (imageRenderer != null) {
                imageRenderer.delete();
                imageRenderer = null;
            }
            if (kit != null) {
                kit.getAssetManager().unloadAllBundles();
                assetBundles.clear();
                kit = null;
            }
            Log.d(TAG, "BaseRender bundle release end");
            Log.d(TAG, "GraphicsKit BaseRender release end");
        }
    }

    /**
     * Registers this object as the kit's callback and marks graphics ready without waiting for
     * onGraphicsInitialized.
     */
    public void initialize() {
        iGraphicsKitJNI.initialize(this.context, this);
        graphicsReady = true;
    }

    /**
     * Read by isPointBeyond to choose the axis it compares.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Only records the size; the image renderer is resized on the next drawFrame.
     */
    public void onSurfaceChanged(int width, int height) {
        Log.d(TAG, "onSurfaceChanged " + width + " " + height);
        setSurfaceSize(width, height);
    }

    /**
     * screen to world ray
     *
     * @param x screen x
     * @param y screen y
     * @param z ndc depth
     * @return ray from the camera position to the unprojected point
     */
    public GraphicsKitUtils.Ray2 screenToWorldRay(float x, float y, float z) {
        // Turns a pixel into NDC: x / width becomes ndcX * 2 - 1 below, and y is flipped. Example:
        // (540, 1064) on a 1080x2128 surface gives NDC (0, 0). z is passed through: -1 is the near
        // plane and 1 the far plane.
        IGFXVector2 screen = new IGFXVector2(surfaceWidth, surfaceHeight);
        IGFXVector2 ndcStart = new IGFXVector2(0, 0);
        float ndcX = (x - ndcStart.x) / screen.x;
        float ndcY = -((y - ndcStart.y) / screen.y * 2 -1);
        float ndcZ = z;
        float[] invertMatrix = new float[16];
        float[] gluUnProject = new float[4];
        float[] tMatrix = new float[16];
        float[] mTemp = new float[16];
        // get the camera position
        Matrix.invertM(invertMatrix, 0, projectionMatrix, 0);
        Matrix.invertM(tMatrix, 0, viewMatrix, 0);
        Matrix.multiplyMM(mTemp, 0, tMatrix, 0, invertMatrix, 0);
        float[] parametric_ndc = new float[]{ndcX * 2 - 1, ndcY, ndcZ, 1};
        Matrix.multiplyMV(gluUnProject, 0, mTemp, 0, parametric_ndc, 0);

        IGFXVector3 v0 = new IGFXVector3(tMatrix[MATRIX_TRANSLATION_X_INDEX],
                tMatrix[MATRIX_TRANSLATION_Y_INDEX],
                tMatrix[MATRIX_TRANSLATION_Z_INDEX]);
        // Perspective divide of the unprojected point, which becomes the second vector of the
        // returned ray.
        IGFXVector3 v1 = new IGFXVector3(
                gluUnProject[0] / gluUnProject[3],
                gluUnProject[1] / gluUnProject[3],
                gluUnProject[2] / gluUnProject[3]);
        return new GraphicsKitUtils.Ray2(v0, v1);
    }

    /**
     * remove object
     *
     * @param object    Renderable object
     * @param highlight highlight state stored on the object before removal
     */
    public void removeObject(ArRulerRenderer object, boolean highlight) {
        // Only queues the request; the object leaves the scene on the next renderFrame.
        if (object == null) {
            Log.d(TAG, "removeObject: input null");
            return;
        }
        if (object.getRootNode() == null) {
            Log.d(TAG, "removeObject: input renderNode null");
            return;
        }
        // Clearing editable marks this as a removal, and the highlight flag makes
        // processPendingObjects release the object instead of resetting it.
        object.setEditable(false);
        object.setHighlighted(highlight);
        batch.setPending(true);
        if (!pendingQueue.offer(object)) {
            Log.d(TAG, "removeObject: offer failed!");
        }
    }

    public void setMatrices(float[] viewMatrix, float[] projectionMatrix) {
        if (viewMatrix == null || projectionMatrix == null) {
            Log.d(TAG, "set matrix input null");
            return;
        }
        // Ignored until initGraphicsKit has created the camera, so the matrices used for picking
        // keep their previous values until then.
        if (camera == null) {
            return;
        }
        // MATRIX_TRANSLATION_Z_INDEX + 2 is 16, so each full matrix is copied.
        System.arraycopy(viewMatrix, 0,
                this.viewMatrix, 0, MATRIX_TRANSLATION_Z_INDEX + 2);
        System.arraycopy(projectionMatrix, 0,
                this.projectionMatrix, 0, MATRIX_TRANSLATION_Z_INDEX + 2);
        float[] mTemp = new float[16];
        float[] rightCamV = new float[16];
        float[] openGlProject = new float[16];
        float[] position = new float[16];

        // The translation of the inverted view is the camera's world position; it is passed to the
        // renderers currently in the update list.
        Matrix.invertM(position, 0, viewMatrix, 0);
        notifyCameraMoved(
                new IGFXVector3(position[MATRIX_TRANSLATION_X_INDEX],
                position[MATRIX_TRANSLATION_Y_INDEX], position[MATRIX_TRANSLATION_Z_INDEX]));

        // Transposes both matrices from column-major into the row order loaded into IGFXMatrix.
        Matrix.transposeM(mTemp, 0, this.viewMatrix, 0);
        System.arraycopy(mTemp, 0, rightCamV, 0, MATRIX_TRANSLATION_Z_INDEX + 2);
        Matrix.transposeM(mTemp, 0, this.projectionMatrix, 0);
        System.arraycopy(mTemp, 0, openGlProject, 0, MATRIX_TRANSLATION_Z_INDEX + 2);
        // After transposition, entries 5 and 6 are the y-scale and z terms of the y output row;
        // negating them flips clip-space y for the kit's projection.
        openGlProject[5] = -openGlProject[5];
        openGlProject[6] = -openGlProject[6];
        IGFXMatrix viewCamera = new IGFXMatrix();
        IGFXMatrix openCamera = new IGFXMatrix();
        FloatArray16 viewArray = new FloatArray16();
        FloatArray16 openArray = new FloatArray16();
        // The loop bound is also 16, so every element is copied into the native arrays.
        for (int i = 0; i < MATRIX_TRANSLATION_Y_INDEX + 3; i++) {
            viewArray.set(i, rightCamV[i]);
            openArray.set(i, openGlProject[i]);
        }
        viewCamera.setM(viewArray);
        openCamera.setM(openArray);
        camera.setViewMatrix(viewCamera, true);
        camera.setProjectionMatrix(openCamera, true);
        // The native matrix and array wrappers are freed once the camera has been given the
        // values.
        viewCamera.delete();
        openCamera.delete();
        viewArray.delete();
        openArray.delete();
    }

    /**
     * Forwards the position to every renderer in the update list; renderers still waiting in the
     * queue do not receive it.
     */
    public void notifyCameraMoved(IGFXVector3 cameraPosition) {
        if (cameraPosition == null) {
            Log.e(TAG, "update camera input null");
            return;
        }
        for (ArRulerRenderer renderer : renderers) {
            renderer.setCameraPosition(cameraPosition);
        }
    }

    @Override
    public void onException(Throwable throwable) {
        // Logs a fixed message only; the throwable's details are not recorded.
        Log.e(TAG, "throwable Graphics base render error");
    }

    @Override
    public void onGraphicsInitialized() {
        // Unblocks the polling loop in initGraphicsKit.
        graphicsReady = true;
    }
}
