/*
 * Hosts an AR scene in which a camera-preview texture fills the background, detected planes are
 * drawn and placed models can be tapped, selected, dragged, pinched, twisted or removed by touch.
 * The constructor creates the AR session, preview texture, plane cache and gesture plumbing. Each
 * render pass calls bindScene, which pulls a fresh frame from the session, copies its camera
 * projection and view onto the scene camera, refreshes plane meshes and re-syncs every anchor.
 * Touch input goes through ArTouchListener into the GestureDetector, whose ArGestureListener
 * callbacks read the latest frame and the shared selection and dragging state kept on the view.
 */
package com.huawei.hms.scene.sdk.ux.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;
import com.huawei.hms.scene.sdk.ar.ArFrameSource;
import com.huawei.hms.scene.sdk.ar.ArStateUpdater;
import com.huawei.hms.scene.sdk.ar.CameraFrame;
import com.huawei.hms.scene.sdk.ar.PlaneFrame;
import com.huawei.hms.scene.sdk.ar.SKFrame;
import com.huawei.hms.scene.sdk.ar.SKSession;
import com.huawei.hms.scene.sdk.render.Camera;
import com.huawei.hms.scene.sdk.render.RenderView;
import com.huawei.hms.scene.sdk.render.PlaneRenderer;
import com.huawei.hms.scene.sdk.render.RenderFoundation;
import com.huawei.hms.scene.sdk.render.SceneNode;
import com.huawei.hms.scene.sdk.render.Texture;
import com.huawei.hms.scene.sdk.render.SceneTransform;
import com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@link ARView} represents the component to render virtual objects in an AR scene.
 * It is also the interaction entrance of the UX component.
 * You can attach {@link OnTapPlaneEventListener} and {@link OnTapModelEventListener} to it
 * to listen for events triggered when a plane or virtual model is tapped.
 * You can add an {@link FaceAnchor} to it and control the properties of the anchor.
 * You can also enable or disable the default plane rendering.
 *
 */
public class ARView extends RenderView {
    /**
     * The OnTapPlaneEventListener is called when a plane is tapped.
     */
    public interface OnTapPlaneEventListener {
        /**
         * The onTapPlane method is called when an AR scene plane is tapped.
         * @param anchor An {@link FaceAnchorFactory} object wrapping the plane hit.
         */
        void onTapPlane(FaceAnchorFactory anchor);
    }
    /**
     * The OnTapModelEventListener is called when a scene model is tapped.
     */
    public interface OnTapModelEventListener {
        /**
         * The onTapModel method is called when a model is tapped.
         */
        void onTapModel(SceneNode modelNode);
    }

    private static final SubTagLogger LOGGER = SubTagLogger.create("UX_AR");

    /**
     * Listener lists are plain ArrayLists, so adding listeners while a tap is being dispatched
     * would disturb the loops in onTap.
     */
    private final List<OnTapPlaneEventListener> planeTapListeners = new ArrayList<>();
    private final List<OnTapModelEventListener> modelTapListeners = new ArrayList<>();
    private SKSession session;
    private SceneNode cameraNode;
    /**
     * Keeps one PlaneRenderer per tracked plane; resolveTappedNode also uses it to recognise taps
     * that landed on plane geometry.
     */
    private ArRenderableCache anchorRenderer;
    private Texture previewTexture;
    private GestureDetector gestureDetector;
    /**
     * Latest frame returned by session.update in bindScene; null until the first successful
     * update, and the gesture handlers skip hit testing while it is null.
     */
    private SKFrame arFrame;
    private OnTouchEventListener touchListener;
    /**
     * Always created as a FootprintNode in init, which is why the casts to FootprintNode elsewhere
     * hold.
     */
    private SelectionListener selectionListener;

    /**
     * Copy-on-write so that the loops in bindScene and the gesture handlers iterate a snapshot and
     * do not throw ConcurrentModificationException when purgeModel or addArNode changes the list.
     */
    private final List<FaceAnchor> arNodes = new CopyOnWriteArrayList<>();
    private FaceAnchor selectedNode = null;

    /**
     * Set by onDragBegin only when the press lands on a placed model, and cleared by onDragEnd;
     * onDrag ignores movement while it is false.
     */
    private boolean dragging = false;

    public ARView(Context context) {
        super(context);
        init();
    }

    public ARView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The gesture listener and touch listener both hold this view, so the touch listener must
        // be registered after the detector exists.
        gestureDetector = new GestureDetector(getContext(), new ArGestureListener(this));
        selectionListener = new FootprintNode(this);
        touchListener = new ArTouchListener(this);
        addOnTouchEventListener(touchListener);

        // Initialize the scene.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The screen size in pixels sizes both the preview texture and the session's initial
        // display geometry; handleSurfaceChanged later replaces the geometry with the real surface
        // size.
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        previewTexture = Texture.create("cameraPreviewTexture", width, height);
        getScene().setBackground(previewTexture);
        getScene().setLightDirection(new Vector4(0.0f, 1.0f, -1.0f, 0));

        SKSession.Config config = SKSession.Config.builder().setBackend(SKSession.ARBackend.AR_ENGINE)
                .setCapability(SKSession.ARCapability.WORLD).build();
        session = SKSession.create(getContext(), config);
        // Links the session to the GL texture that the scene draws as its background, so each
        // camera image appears behind the models.
        session.setCameraTextureName(previewTexture.getTextureId());
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        // getSystemService may return null; the session then falls back to an unrotated display so
        // that it still gets a valid geometry.
        if (wm != null) {
            int displayRotation = wm.getDefaultDisplay().getRotation();
            session.setDisplayGeometry(displayRotation, width, height);
        } else {
            session.setDisplayGeometry(Surface.ROTATION_0, width, height);
        }
        getScene().setSphericalHarmonics(CoefficientTable.coefficients);
        anchorRenderer = new ArRenderableCache(getScene());

        // Cached once here; bindScene and handleSurfaceChanged both change this same node's camera
        // component.
        cameraNode = getScene().getActiveCameraNode();
    }

    /**
     * Add an {@link OnTapPlaneEventListener} to listen for plane tap events in an AR scene.
     * Multiple listeners can be added to an {@link ARView} object.
     */
    public void addOnTapPlaneEventListener(OnTapPlaneEventListener listener) {
        planeTapListeners.add(listener);
    }


    /**
     * Add an {@link OnTapModelEventListener} to listen for virtual model tap events in an AR scene.
     * Multiple listeners can be added to an {@link ARView} object.
     */
    public void addOnTapModelEventListener(OnTapModelEventListener listener) {
        modelTapListeners.add(listener);
    }

    /**
     * Set whether to enable rendering of the default planes.
     */
    public void setPlaneRenderingEnabled(boolean enable) {
        anchorRenderer.setVisible(enable);
    }

    /**
     * Add an {@link  FaceAnchor} to an {@link ARView}.
     */
    public void addArNode(FaceAnchor arNode) {
        arNodes.add(arNode);
        // A newly added anchor becomes the selection at once, and the footprint is moved to it.
        selectedNode = arNode;
        ((FootprintNode)selectionListener).updateAnchor(arNode);
    }

    private void purgeModel() {
        // Precondition: a model is selected. The only caller, onDoubleClick, checks this first,
        // since a null selection would throw here.
        FaceAnchor delete = getSelectedARNode();
        ((FootprintNode)selectionListener).updateAnchor(null);
        // The anchor is detached from its AR state, its scene node is destroyed and only then is
        // it dropped from the list, so bindScene no longer syncs it.
        delete.setFace(null);
        getScene().destroyNode(delete.getNode());
        arNodes.remove(delete);
        this.selectedNode = null;
    }

    /**
     * Walks up from the picked node through its parents. It returns null as soon as a node is a
     * plane renderer target, returns the node as soon as it is a placed anchor's root, and
     * otherwise tries the parent, giving null once the root's parent is null. For example, a tap
     * on a mesh child of a model resolves to the model's root node, and a tap on a plane resolves
     * to null.
     */
    private SceneNode resolveTappedNode(SceneNode hitNode) {
        if (hitNode == null) {
            return null;
        }

        boolean isNodeRoot = false;
        // A zero native handle is not matched against plane targets, so such a node never counts
        // as a plane.
        if(0 != hitNode.getNativeHandle())
        {
            for (PlaneRenderer renderable : anchorRenderer.getRenderables().values())
            {
                if(renderable.getTarget() != null && renderable.getTarget().getNativeHandle() == hitNode.getNativeHandle())
                {
                    isNodeRoot = true;
                    break;
                }
            }
        }

        if (isNodeRoot) {
            return null;
        }
        isNodeRoot = false;
        if(!arNodes.isEmpty())
        {
            for (FaceAnchor arn : arNodes) {
                if (arn.getNode().getNativeHandle() == hitNode.getNativeHandle()) {
                    isNodeRoot = true;
                    break;
                }
            }
        }
        if (isNodeRoot) {
            return hitNode;
        }

        // The recursion depth is bounded by the height of the node hierarchy.
        return resolveTappedNode(hitNode.getParent());
    }

    // Spherical harmonics coefficients for the scene lighting.
    private static class CoefficientTable {
        private static final float[] coefficients = new float[] {
                2.1665f, 2.07522f, 1.99209f,
                -0.0620902f, -0.0508512f, -0.0352004f,
                0.600361f, 0.641121f, 0.707584f,
                0.074966f, 0.0724099f, 0.097408f,
                -0.042653f, -0.0429316f, -0.0493323f,
                0.162032f, 0.140028f, 0.105201f,
                0.32496f, 0.285377f, 0.258928f,
                0.0638095f, 0.0424968f, 0.0299887f,
                0.0728204f, 0.0743954f, 0.0761714f
        };
    }

    private static class ArTouchListener implements OnTouchEventListener
    {
        private ArTouchListener(ARView arView)
        {
            this.arView = arView;
        }

        private final ARView arView;

        /**
         * When the view or its detector is gone, as after releaseResources, the event is still
         * reported as consumed but nothing is done.
         */
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            return null == arView || null == arView.gestureDetector ? true : arView.gestureDetector.onTouchEvent(motionEvent);
        }
    }

    private static class ArGestureListener extends GestureDetector.SimpleGestureEventListener
    {
        private ArGestureListener(ARView arView)
        {
            this.arView = arView;
        }

        private final ARView arView;

        @Override
        public boolean onPinch(float scale)
        {
            if (arView.getSelectedARNode() == null) {
                return false;
            }
            // Scaling multiplies the current local scale on each axis; a pinch factor of 1.1
            // applied to a scale of 2 gives 2.2 on every axis.
            Vector3 scaleV = arView.getSelectedARNode().getNode().getComponent(SceneTransform.getCreator()).getLocalScale();
            arView.getSelectedARNode().getNode().getComponent(SceneTransform.getCreator()).setLocalScale(new Vector3(scaleV.x * scale, scaleV.y * scale, scaleV.z * scale));
            return true;
        }

        @Override
        public boolean onTwist(float rotation)
        {
            if (arView.getSelectedARNode() == null) {
                return false;
            }
            // The twist angle is doubled and turned into radians about the up axis: a rotation of
            // 15 becomes 30 degrees, about 0.5236 radians.
            arView.getSelectedARNode().getNode().getComponent(SceneTransform.getCreator()).rotate(new Quaternion(Vector3.UP, (float) (rotation * 2 / 180.0f * Math.PI)));
            // The anchor's scale value builds up the total twist in degrees, 30 in that example,
            // so that onDrag can apply it again after it overwrites the rotation with the plane
            // pose.
            arView.getSelectedARNode().setScale(arView.getSelectedARNode().getScale() + rotation * 2);
            return true;

        }

        @Override
        public boolean onDoubleClick(float x, float y)
        {
            SceneNode hitNode = arView.pick(x, y).getRenderNode();
            hitNode = arView.resolveTappedNode(hitNode);
            // A double click removes a model only when it lands on the model that is already
            // selected; any other double click does nothing but is still consumed.
            if (hitNode == null || arView.selectedNode == null) {
                return true;
            }
            if (hitNode.getNativeHandle() == arView.selectedNode.getNode().getNativeHandle()) {
                arView.purgeModel();
            }
            return true;
        }

        @Override
        public boolean onTap(float x, float y) {
            SceneNode hitNode = arView.pick(x, y).getRenderNode();
            hitNode = arView.resolveTappedNode(hitNode);
            // Taps on models take priority: the model is selected, every model listener is told
            // and no AR hit test is done.
            if (hitNode != null) {
                for (FaceAnchor arn : arView.arNodes) {
                    if (arn.getNode().getNativeHandle() == hitNode.getNativeHandle()) {
                        arView.selectedNode = arn;
                        ((FootprintNode) arView.selectionListener).updateAnchor(arView.selectedNode);
                    }
                }
                for (OnTapModelEventListener listener : arView.modelTapListeners) {
                    listener.onTapModel(hitNode);
                }
                return true;
            }

            ArFrameSource hit = null;
            if (arView.arFrame != null) {
                CameraFrame cf = arView.arFrame.getCamera(CameraFrame.factory());
                // The first hit result that is valid for the current camera wins; the order is
                // whatever hitTest returns.
                for (ArFrameSource f : arView.arFrame.hitTest(x, y)) {
                    if (f.isFrameValid(cf)) {
                        hit = f;
                        break;
                    }
                }
            }

            if (hit == null) {
                // A tap on empty space with no valid hit clears the selection.
                arView.selectedNode = null;
                return true;
            }

            if (hit.getConfig() instanceof PlaneFrame) {
                for (OnTapPlaneEventListener listener : arView.planeTapListeners) {
                    // Each plane listener gets its own FaceAnchorFactory wrapping the same hit,
                    // and hits that are not planes are ignored.
                    listener.onTapPlane(new FaceAnchorFactory(hit));
                }
            }
            return true;
        }

        @Override
        public boolean onDragBegin(float x, float y)
        {
            // With no selection the gesture is consumed but dragging is left as it was.
            if (arView.getSelectedARNode() == null) {
                return true;
            }

            SceneNode hitNode = arView.pick(x, y).getRenderNode();
            hitNode = arView.resolveTappedNode(hitNode);

            if (hitNode == null) {
                arView.dragging = false;
                return false;
            }

            // resolveTappedNode only returns anchor roots, so a non-null hit here matches an
            // anchor, which becomes the selection and starts the drag.
            for (FaceAnchor arn : arView.arNodes) {
                if (arn.getNode().getNativeHandle() == hitNode.getNativeHandle()) {
                    arView.selectedNode = arn;
                    ((FootprintNode) arView.selectionListener).updateAnchor(arView.selectedNode);
                    arView.dragging = true;
                }
            }
            return true;
        }

        @Override
        public boolean onDragEnd(float x, float y)
        {
            arView.dragging = false;
            return true;
        }

        @Override
        public boolean onDrag(float fromX, float fromY, float toX, float toY)
        {
            if (!arView.dragging) {
                return true;
            }

            if (arView.getSelectedARNode() == null) {
                return false;
            }

            ArFrameSource hit = null;
            if (arView.arFrame != null) {
                CameraFrame cf = arView.arFrame.getCamera(CameraFrame.factory());
                // Only the end point of each drag step is hit tested, so the model jumps to the
                // surface under the finger; steps with no valid hit leave the model where it is.
                for (ArFrameSource f : arView.arFrame.hitTest(toX, toY)) {
                    if (f.isFrameValid(cf)) {
                        hit = f;
                        break;
                    }
                }
            }

            if (hit == null) {
                return true;
            }

            ArStateUpdater update = hit.getState();

            // The anchor is attached to the new AR state, then its node takes the hit pose's
            // translation and world rotation.
            arView.getSelectedARNode().setFace(update);
            arView.getSelectedARNode().getNode().getComponent(SceneTransform.getCreator()).setLocalPosition(new Vector3(update.getPose().getTranslation().x, update.getPose().getTranslation().y, update.getPose().getTranslation().z))
                    .setWorldRotation(update.getPose().getRotation());
            // Setting the world rotation drops earlier twists, so the stored total in degrees is
            // applied again about the up axis: a total of 90 gives π/2 radians.
            arView.getSelectedARNode().getNode().getComponent(SceneTransform.getCreator()).rotate(new Quaternion(Vector3.UP, (float) (arView.getSelectedARNode().getScale() / 180.0f * Math.PI)));
            return true;
        }
    }

    /**
     * Get the {@link FaceAnchor} that has been selected by the user at the moment.
     */
    FaceAnchor getSelectedARNode() {
        return selectedNode;
    }

    @Override
    protected void releaseResources() {
        // The session is stopped before the preview texture it writes into is destroyed.
        session.stop();

        // Clearing these makes any touch that still arrives a no-op in ArTouchListener.
        gestureDetector = null;
        touchListener = null;

        if (anchorRenderer != null) {
            anchorRenderer.refreshAll();
        }
        anchorRenderer = null;
        // Destroy the camera preview texture
        Texture.destroy(previewTexture);
        RenderFoundation.getInstance().reset();
        super.releaseResources();
    }

    @Override
    protected void bindScene() {
        // Called once per render pass; session.update also refreshes arFrame, which the gesture
        // handlers use for hit testing.
        super.bindScene();

        // Update and draw the AR frame
        arFrame = session.update();
        if (arFrame != null) {
            // Update camera projection and view matrices
            CameraFrame cameraFrame = arFrame.getCamera(CameraFrame.factory());
            Camera cm = cameraNode.getComponent(Camera.getFactory());
            // Camera matrices are copied only when the node has a camera component;
            // handleSurfaceChanged creates one if it is missing.
            if (cm != null) {
                cm.setProjection(cameraFrame.getProjection());
                // The frame supplies a view matrix, and its inverse is the camera's pose in the
                // world.
                cameraNode.getComponent(SceneTransform.getCreator()).setWorldTransform(cameraFrame.getView().inverse());
            }

            List<PlaneFrame> planeData = arFrame.getList(PlaneFrame.factory());
            anchorRenderer.updateMeshes(planeData);
        }

        /// update node transform per AR tracker
        for (FaceAnchor arn : arNodes) {
            // Anchors are synced even when no frame arrived, so each keeps following its last
            // known tracked state.
            arn.syncNodePosition();
        }
    }

    @Override
    protected void pauseRendering() {
        // Session pause and resume follow the base class's rendering state change in each
        // direction.
        super.pauseRendering();
        session.pause();
    }

    @Override
    protected void resumeRendering() {
        super.resumeRendering();
        session.resume();
    }

    @Override
    protected void handleSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.handleSurfaceChanged(holder, format, width, height);
        float surfaceFactor;

        // Sets a light direction that depends on the screen's shape. Unrotated 1080×1920 gives a
        // factor of 0.5625, scaled to 0.75 and a light of (0, 0.75, -1); rotated gives 1920/1080 ≈
        // 1.778, scaled to ≈ 2.370, which is above 1 and gives (0, 1, ≈ -0.422).
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            LOGGER.logError("windowManager is null!");
        } else {
            int rotation = wm.getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0) {
                surfaceFactor = width / (float)height;
            } else {
                surfaceFactor = height / (float)width;
            }
            float factor = surfaceFactor * 1.3333334f;
            Vector4 light = new Vector4(0.0f, factor, -1.0f, 0.0f);
            if (factor > 1.0f) {
                light = new Vector4(0.0f, 1.0f, -1.0f / factor, 0.0f);
            }
            getScene().setLightDirection(light);
        }

        // The active camera node might have no camera component, so one is created before the
        // perspective settings are applied.
        if (cameraNode.getComponent(Camera.getFactory()) == null) {
            cameraNode.createComponent(Camera.getFactory());
        }
        // The aspect ratio follows the new surface size; in bindScene the projection is then
        // replaced by the session's projection once frames arrive.
        cameraNode.getComponent(Camera.getFactory()).setProjectionMode(Camera.ProjectionMode.PERSPECTIVE).setNearClipPlane(0.01f).setFarClipPlane(1000.0f)
                .setFov(60).setAspect(width / (float)height).setActive(true);

        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            int displayRotation = windowManager.getDefaultDisplay().getRotation();
            // The session gets the real surface size and rotation here, replacing the screen-size
            // guess made in init.
            session.setDisplayGeometry(displayRotation, width, height);
        } else {
            session.setDisplayGeometry(Surface.ROTATION_0, width, height);
        }
    }
}
