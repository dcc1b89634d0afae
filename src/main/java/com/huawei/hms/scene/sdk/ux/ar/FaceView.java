/*
 * Renders a mirrored camera preview with scene nodes pinned to tracked face landmarks.
 * Construction picks a backend, builds an SKSession for face capability and binds a camera texture
 * as the scene background. Each bindScene call pulls one frame from the session, sets the camera
 * projection, copies blend shape weights onto registered nodes and moves each node to its landmark
 * pose plus its ArFaceNode offset. Surface changes refit the background and the camera. Pause,
 * resume and release forward to the session after the base class.
 */
package com.huawei.hms.scene.sdk.ux.ar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.huawei.hms.scene.common.base.ar.FaceLandmark;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;
import com.huawei.hms.scene.sdk.ar.CameraFrame;
import com.huawei.hms.scene.sdk.ar.FaceFrame;
import com.huawei.hms.scene.sdk.ar.Pose;
import com.huawei.hms.scene.sdk.ar.SKFrame;
import com.huawei.hms.scene.sdk.ar.SKSession;
import com.huawei.hms.scene.sdk.render.Camera;
import com.huawei.hms.scene.sdk.render.RenderFoundation;
import com.huawei.hms.scene.sdk.render.RenderView;
import com.huawei.hms.scene.sdk.render.SceneNode;
import com.huawei.hms.scene.sdk.render.SceneTransform;
import com.huawei.hms.scene.sdk.render.Texture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The type Face view.
 */
public class FaceView extends RenderView {
    static {
        SubTagLogger.create("UX");
    }

    /**
     * Nodes registered through addFaceNode, walked in order by bindScene every frame.
     */
    private final List<ArFaceNode> arFaceNodes = new ArrayList<>();

    private SKSession session;

    private SKSession.Config sessionConfig;

    private Texture cameraPreview;

    private SceneNode cameraNode;

    private Property property;

    /**
     * Latest frame from session.update(), replaced on each bindScene call.
     */
    private SKFrame arFrame;

    /**
     * The type Property.
     */
    public static class Property {

        /**
         * The enum Ar backend.
         */
        public enum ArBackend {
            /**
             * Ar engine ar backend.
             */
            AR_ENGINE,
            /**
             * Ml kit ar backend.
             */
            ML_KIT
        }

        private final ArBackend backend;
        private Property(ArBackend backend) {
            this.backend = backend;
        }

        /**
         * Builder builder.
         * @return the builder
         */
        public static Builder builder() {
            return new Builder();
        }

        /**
         * The type Builder.
         */
        public static class Builder {
            /**
             * The default backend, used when setBackend is never called.
             */
            private ArBackend backend = ArBackend.AR_ENGINE;

            /**
             * Build property.
             * @return the property
             */
            public Property build() {
                return new Property(backend);
            }

            /**
             * Sets backend.
             * @param backend the backend
             * @return this builder
             */
            public Builder setBackend(ArBackend backend) {
                this.backend = backend;
                return this;
            }
        }
    }

    /**
     * Instantiates a new Face view.
     *
     * @param context  the context
     * @param property the property
     */
    public FaceView(Context context, Property property) {
        super(context);
        this.property = property;
        initScene(property);
    }

    /**
     * Instantiates a new Face view.
     *
     * @param context the context
     */
    public FaceView(Context context) {
        super(context);
        // The property is assigned and passed on in one expression, so the field is set before
        // initScene reads the session settings.
        initScene(property = Property.builder().setBackend(Property.ArBackend.AR_ENGINE).build());
    }

    /**
     * Instantiates a new Face view.
     *
     * @param context     the context
     * @param attributeSet the attribute set
     */
    public FaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
        initScene(property);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        final TypedArray attr =
            context.obtainStyledAttributes(attributeSet, R.styleable.FaceView);

        // The XML value is used as an index into ArBackend's constants, so 0 (also the value when
        // the attribute is absent) selects AR_ENGINE and 1 selects ML_KIT.
        int ordinal = attr.getInteger(R.styleable.FaceView_ar_backend, 0);

        property = Property.builder()
            .setBackend(Property.ArBackend.class.getEnumConstants()[ordinal])
            .build();

        attr.recycle();
    }

    private void initScene(Property property) {
        // The backend is mapped by ordinal into SKSession.ARBackend, so the two enums must list
        // their constants in the same order.
        sessionConfig = SKSession.Config.builder()
            .setBackend(SKSession.ARBackend.class.getEnumConstants()[property.backend.ordinal()])
            .setCapability(SKSession.ARCapability.FACE)
            .build();

        session = SKSession.create(getContext(), sessionConfig);

        // The preview texture and the display geometry are sized to the full display in pixels,
        // not to the view.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        cameraPreview = Texture.create("cameraPreviewTexture", width, height);
        getScene().setBackground(cameraPreview);
        getScene().setBackgroundTransform(new Vector4(0, 1, 1, 0));
        // The session writes camera images into the same texture the scene draws as its
        // background.
        session.setCameraTextureName(cameraPreview.getTextureId());
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            int displayRotation = wm.getDefaultDisplay().getRotation();
            session.setDisplayGeometry(displayRotation, width, height);
        } else {
            // Without a WindowManager, rotation 0 is passed.
            session.setDisplayGeometry(0, width, height);
        }
        // The 27 floats of DefaultBlendWeights are handed to the scene as spherical harmonics.
        getScene().setSphericalHarmonics(DefaultBlendWeights.weights);

        cameraNode = getScene().getActiveCameraNode();
        // The scene is mirrored, so the preview and the face nodes show as in a mirror.
        getScene().setMirror(true);
    }

    @Override
    protected void releaseResources() {
        // The base class releases first; then the session stops, the preview texture is destroyed
        // and the shared RenderFoundation is reset.
        super.releaseResources();
        session.stop();
        Texture.destroy(cameraPreview);

        RenderFoundation.getInstance().reset();
    }

    @Override
    protected void bindScene() {
        super.bindScene();
        // One session update per rendered frame. With no frame, the camera and all nodes keep
        // their last state.
        arFrame = session.update();
        if (arFrame == null) {
            return;
        }
        CameraFrame cf = arFrame.getCamera(CameraFrame.factory());

        // camera
        Camera camera = cameraNode.getComponent(Camera.getFactory());
        if (camera != null) {
            // For ML_KIT, the frame's view matrix is set as the projection and the camera node's
            // world transform is set from the inverse of the frame's projection.
            if (sessionConfig.getBackend().equals(SKSession.ARBackend.ML_KIT)) {
                camera.setProjection(cf.getView());
                camera.setAspect(0.1f);
                SceneTransform cameraTransform = cameraNode.getComponent(SceneTransform.getCreator());
                cameraTransform.setWorldTransform(cf.getProjection().inverse());
            } else {
                // For the other backend, the first 16 values of the view matrix are copied and the
                // first four are negated, so [a, b, c, d, e, …] becomes [-a, -b, -c, -d, e, …]
                // before it is set as the projection.
                float[] values = Arrays.copyOf(cf.getView().getValue(), 16);
                for (int i = 0; i < 4; ++i) {
                    values[i] = 0 - values[i];
                }
                Matrix4 projectionTrans = new Matrix4(values);
                camera.setProjection(projectionTrans);
            }
        }
        for (ArFaceNode arFaceNode : arFaceNodes) {
            // tick
            List<FaceFrame> faces = arFrame.getList(FaceFrame.factory());
            // Blend shape weights are only copied for the non-ML_KIT backend.
            if (!sessionConfig.getBackend().equals(SKSession.ARBackend.ML_KIT)) {
                // blending update
                SceneNode node = arFaceNode.getNode();
                if (faces != null && faces.size() != 0 && node != null) {
                    // Only the first detected face drives every registered node.
                    FaceFrame f = faces.get(0);
                    Map<SceneNode, Map<String, Float>> nodeMapMap = arFaceNode.getBlendShapes();
                    if (nodeMapMap != null && !nodeMapMap.isEmpty()) {
                        Map<String, Float> faceDataMap = f.getBlendShapes();
                        for (Map.Entry<SceneNode, Map<String, Float>> nodeEntry :
                            nodeMapMap.entrySet()) {
                            Map<String, Float> mapByNode = nodeEntry.getValue();
                            // Only names already in the node's table are updated. Names the face
                            // lacks keep their previous weight, and new names from the face are
                            // not added. Writing an existing key does not change the map's
                            // structure, so iterating while writing is allowed.
                            for (Map.Entry<String, Float> mapByNodeEntry : mapByNode.entrySet()) {
                                String key = mapByNodeEntry.getKey();
                                if (faceDataMap.containsKey(key)) {
                                    mapByNode.put(key, faceDataMap.get(key));
                                }
                            }
                            // The updated table is pushed to the scene for the node that owns it.
                            getScene().setPoseWeights(nodeEntry.getKey(), mapByNode);
                        }
                    }
                }
            }
            List<FaceFrame> faceFrames = arFrame.getList(FaceFrame.factory());
            // anchor
            SceneNode faceModelNode = arFaceNode.getNode();
            boolean visible = faceModelNode != null && arFrame != null;
            if (visible) {
                if (faceFrames == null || faceFrames.size() == 0) {
                    // With no face in the frame, the node is hidden until a later frame finds one.
                    faceModelNode.setActive(false);
                } else {
                    faceModelNode.setActive(true);
                    FaceFrame faceFrame = faceFrames.get(0);
                    Map<Integer, Pose> poseMap =
                        faceFrame.getLandmarkPoses();
                    // If the landmark map or this landmark's pose is missing, the node stays
                    // active at its previous transform.
                    if (poseMap == null || poseMap.isEmpty()) {
                        continue;
                    }
                    // Landmark poses are keyed by the FaceLandmark ordinal.
                    Pose landmarkPose = poseMap.get(arFaceNode.getLandmark().ordinal());

                    if (landmarkPose == null) {
                        continue;
                    }

                    // A transform component is created on demand, since the calls below need one.
                    if (faceModelNode.getComponent(SceneTransform.getCreator()) == null) {
                        faceModelNode.createComponent(SceneTransform.getCreator());
                    }
                    Vector3 positionOffset = arFaceNode.getTransform().getPosition();
                    Quaternion rotationOffset = arFaceNode.getTransform().getRotation();
                    Vector3 unitedPosition = landmarkPose.getTranslation();
                    // The offset is added to the landmark translation: landmark (0.1, 0.2, -0.5)
                    // with stored offset (-0.02, 0, 0) gives (0.08, 0.2, -0.5).
                    Vector3 newPosition = new Vector3(unitedPosition.x + positionOffset.x,
                        unitedPosition.y + positionOffset.y,
                        unitedPosition.z + positionOffset.z);
                    faceModelNode.getComponent(SceneTransform.getCreator())
                        .setLocalPosition(newPosition);

                    // The offset rotation is multiplied on the left of the landmark rotation.
                    faceModelNode.getComponent(SceneTransform.getCreator())
                        .setLocalRotation(Quaternion.multiply(rotationOffset, landmarkPose.getRotation()));

                    Vector3 scaleValue = arFaceNode.getTransform().getScale();
                    if (sessionConfig.getBackend().equals(SKSession.ARBackend.ML_KIT)) {
                        // For ML_KIT the scale offset is stretched per axis, so (1, 1, 1) becomes
                        // (2.1, 2.2, 3.0).
                        scaleValue =
                            new Vector3(scaleValue.x * 2.1f, scaleValue.y * 2.2f, scaleValue.z * 3.0f);
                    }
                    faceModelNode.getComponent(SceneTransform.getCreator()).setLocalScale(scaleValue);
                }
            }
        }
    }

    @Override
    protected void pauseRendering() {
        super.pauseRendering();
        // The session is paused after the base rendering pause; resume runs in the same order.
        session.pause();
    }

    @Override
    protected void resumeRendering() {
        super.resumeRendering();
        session.resume();
    }

    @Override
    protected void handleSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.handleSurfaceChanged(surfaceHolder, format, width, height);
        session.onSurfaceChanged(width, height);

        int cameraWidth = session.getCameraWidth();
        int cameraHeight = session.getCameraHeight();
        float scale = 1.0f;
        if (cameraHeight != 0 && height != 0) {
            // The view aspect is multiplied by the camera aspect. A 1080×2160 view with a
            // 1920×1080 camera gives 0.5 × 1.78 ≈ 0.89. A zero camera height or view height keeps
            // 1.
            scale = 1.0f * width / height * (1.0f * cameraWidth / cameraHeight);
        }

        Vector4 backgroundColor;
        // Above 1 the third component shrinks to 1/scale; otherwise the second becomes scale. The
        // ≈ 0.89 case gives (0, 0.89, 1, 0), and scale 1 matches the transform set in initScene.
        if (scale > 1.0f) {
            backgroundColor = new Vector4(0, 1, 1 / scale, 0);
        } else {
            backgroundColor = new Vector4(0, scale, 1, 0);
        }

        getScene().setBackgroundTransform(backgroundColor);

        // The camera component is created the first time it is missing, then configured as a 60°
        // perspective camera clipped at 0.1 to 100 and matching the view's aspect.
        if (cameraNode.getComponent(Camera.getFactory()) == null) {
            cameraNode.createComponent(Camera.getFactory());
        }
        cameraNode.getComponent(Camera.getFactory())
            .setAspect(1.0f * width / height)
            .setFov(60.0f)
            .setNearClipPlane(0.1f)
            .setFarClipPlane(100.0f)
            .setProjectionMode(Camera.ProjectionMode.PERSPECTIVE)
            .setActive(true);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            int displayRotation = wm.getDefaultDisplay().getRotation();
            // The display geometry is sent again with the new surface size.
            session.setDisplayGeometry(displayRotation, width, height);
        } else {
            session.setDisplayGeometry(0, width, height);
        }
    }

    /**
     * Adds a node that follows a face landmark.
     *
     * @param node         the node
     * @param faceLandmark the face landmark
     * @return the ar face node
     */
    public ArFaceNode addFaceNode(SceneNode node, FaceLandmark faceLandmark) {
        Preconditions2.requireNotNullOrThrow(node, new ParamsException(500001, "node can not be null"));
        Preconditions2.requireNotNullOrThrow(faceLandmark, new ParamsException(500001, "faceLandmark can not be null"));
        // The node stays hidden until bindScene finds a face and places it.
        node.setActive(false);
        ArFaceNode arFaceNode = new ArFaceNode(node, faceLandmark);
        ArrayMap<SceneNode, Map<String, Float>> nodeMap = new ArrayMap<>();
        if (getScene() != null) {
            // The node's current pose weights become its blend shape table. An empty or missing
            // table leaves the map empty, so bindScene skips blending for this node.
            Map<String, Float> blendMap = getScene().getPoseWeights(node);
            if (blendMap != null && !blendMap.isEmpty()) {
                nodeMap.put(node, blendMap);
            }
        }

        arFaceNode.setBlendShapes(nodeMap);
        arFaceNodes.add(arFaceNode);
        return arFaceNode;
    }

    /**
     * Remove face node.
     *
     * @param arFaceNode the ar face node
     */
    public void removeFaceNode(ArFaceNode arFaceNode) {
        Preconditions2.requireNotNullOrThrow(arFaceNode, new ParamsException(500001, "arFaceNode can not be null"));
        SceneNode node = arFaceNode.getNode();
        // The node is destroyed in the scene as well as unregistered.
        getScene().destroyNode(node);
        arFaceNodes.remove(arFaceNode);
    }

    private static class DefaultBlendWeights {
        /**
         * Default spherical harmonics coefficients, 27 floats used only in initScene.
         */
        private static final float[] weights = new float[] {
            2.1665000915527344f,
            2.0752201080322266f,
            1.99209f,
            -0.0620902f,
            -0.0508512f,
            -0.0352004f,
            0.6003610491752625f,
            0.6411209702491760f,
            0.7075840234756470f,
            0.074966f,
            0.0724099f,
            0.0974080000000000f,
            -0.0426530000000000f,
            -0.042931602117419243f,
            -0.0493323000000000f,
            0.1620319932699200f,
            0.140028f,
            0.105201f,
            0.3249600231647490f,
            0.285377f,
            0.258928f,
            0.0638095f,
            0.0424968f,
            0.0299887f,
            0.0728204f,
            0.0743954f,
            0.0761714f
        };
    }
}
