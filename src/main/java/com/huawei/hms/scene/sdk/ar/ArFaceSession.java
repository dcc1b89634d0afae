/*
 * Drives a camera-based face session. resume opens camera id 1, sets an NV21 preview and a preview
 * size, and binds the preview to a SurfaceTexture built on the texture name from
 * setCameraTextureName, so that call must come first. A weakly held PreviewCallback stores each
 * preview byte array in frameData. update wraps that array in an MLFrame of the current preview
 * size, latches the texture and returns an MLKitFaceFrame built with this session. The 3D face
 * analyzer is created in the constructor and reached through getFaceAnalyzer; pause releases the
 * camera and stop stops the analyzer.
 */
package com.huawei.hms.scene.sdk.ar;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.face.face3d.ML3DFaceAnalyzerSetting;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class ArFaceSession extends SKSession {
    private static final SubTagLogger log = SubTagLogger.create("ArFoundation");

    private int previewHeight;

    private Camera camera;

    private SurfaceTexture surfaceTexture;

    private int previewWidth;

    private int textureId;

    private com.huawei.hms.mlsdk.face.face3d.ML3DFaceAnalyzer faceAnalyzer;

    private Camera.Parameters cameraParameters;

    private byte[] frameData;

    private Config config2;

    ArFaceSession(Context context, SKSession.Config config) {
        super(context, config);

        // Requested preview size until choosePreviewSize replaces it with a size the camera
        // supports; update and getCameraWidth/getCameraHeight report these values.
        this.previewWidth = 1920;
        this.previewHeight = 1080;

        // -1 means no texture name yet; setCameraTextureName must supply one before resume builds
        // the SurfaceTexture.
        this.textureId = -1;

        // An empty array makes update return null until the first preview frame arrives.
        this.frameData = new byte[0];

        this.config2 = config;

        // Runs inside the constructor, so an unsupported capability makes construction itself
        // fail.
        this.initAnalyzer(context);
    }

    private void initAnalyzer(Context context) {
        // Only the FACE capability is accepted; any other throws OperationException 400016.
        if (!config2.getCapability().equals(ARCapability.FACE)) {
            throw new OperationException(400016,
                "unsupported ar capability");
        }

        // One-time MLApplication setup shared by all sessions in the process.
        MlInitializer.init(context);

        final ML3DFaceAnalyzerSetting faceAnalyzerSetting = new ML3DFaceAnalyzerSetting.Builder()
            .setPerformanceType(1)
            .setTracingAllowed(true)
            .create();
        if (faceAnalyzerSetting != null) {
            faceAnalyzer = MLAnalyzerFactory.getInstance().get3DFaceAnalyzer(faceAnalyzerSetting);
        }
    }

    private void configureCamera() {
        // The parameters are changed in place here and applied by choosePreviewSize through
        // setParameters; a null result leaves the camera as it is.
        cameraParameters = camera.getParameters();
        if (cameraParameters == null) {
            return;
        }

        final List<String> flashModes = cameraParameters.getSupportedFlashModes();
        // Flash and focus modes are set only when the device lists them, since unsupported values
        // can make setParameters fail.
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        final List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        // NV21 matches the format update declares for its MLFrame, so the bytes from
        // onPreviewFrame are read in the layout the camera produces.
        cameraParameters.setPreviewFormat(ImageFormat.NV21);
        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        cameraParameters.setExposureCompensation(0);

        choosePreviewSize();
    }

    private void choosePreviewSize() {
        final List<Camera.Size> sizeList = cameraParameters.getSupportedPreviewSizes();
        if (sizeList == null) {
            return;
        }

        float diff = Float.MAX_VALUE;
        final long width = previewWidth;
        final long height = previewHeight;
        final float expectedRatio = (float) width / height;
        Camera.Size bestSize = null;

        // An exact size match wins; otherwise take the size with the closest aspect ratio.
        for (Camera.Size size : sizeList) {
            if (size.width == width && size.height == height) {
                bestSize = size;
                break;
            }

            // Example: a 1920x1080 request gives a target ratio of about 1.778; a 1280x720 size
            // differs by about 0 and 640x480 by about 0.444, so 1280x720 is kept. With strict
            // less-than, the first of equally close sizes wins.
            final float ratio = (float) size.width / size.height;
            final float diffTemp = Math.abs(expectedRatio - ratio);
            if (diffTemp < diff) {
                bestSize = size;
                diff = diffTemp;
            }
        }

        // Reached only when the list is empty, leaving the preview size unchanged.
        if (bestSize == null) {
            return;
        }

        previewWidth = bestSize.width;
        previewHeight = bestSize.height;

        // Preview is stopped while the new size is applied, then restarted; a rejected size is
        // only logged, while previewWidth and previewHeight already hold the new values.
        try {
            camera.stopPreview();
            cameraParameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(cameraParameters);
            camera.startPreview();
        } catch (RuntimeException e) {
            log.logDebug("Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Width and height are swapped: a 1080x1920 surface requests a 1920x1080 preview, which
        // choosePreviewSize then matches against supported sizes.
        previewHeight = width;
        previewWidth = height;
        if (camera == null) {
            return;
        }
        choosePreviewSize();
        camera.setPreviewCallback(new PreviewCallback(this));
    }

    @Override
    public ArStateUpdater createAnchor(Pose pose) {
        // Returns null for every pose; this session creates no anchors.
        return null;
    }

    @Override
    public int getCameraHeight() {
        return previewHeight;
    }

    @Override
    public int getCameraWidth() {
        return previewWidth;
    }

    @Override
    public void pause() {
        // The callback is cleared before stopping so that no frame is delivered during release.
        // Nulling the camera makes a second pause do nothing.
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            try {
                this.camera.release();
            } catch (Exception e) {
                log.logError("release camera exception!" + e.getMessage());
            }
            this.camera = null;
        }
    }

    @Override
    public void resume() {
        try {
            // On failure the error is logged and camera keeps its previous value, which is null
            // after pause or before the first resume.
            this.camera = Camera.open(1);
        } catch (Exception e) {
            log.logError("open camera exception: " + e.getMessage());
        }
        if (this.camera != null) {
            try {
                // Configuration errors are only logged, so the preview callback and texture are
                // still set up.
                this.configureCamera();
            } catch (RuntimeException e) {
                log.logError("initialize camera config Exception!" + e.getMessage());
            }
            this.camera.setPreviewCallback(new PreviewCallback(this));
            // Uses the name from setCameraTextureName, so that call must come before resume.
            if (this.surfaceTexture != null) {
                // Any earlier texture is released before a new one is bound to the current texture
                // name.
                this.surfaceTexture.release();
            }
            this.surfaceTexture = new SurfaceTexture(this.textureId);
            if (this.camera != null) {
                try {
                    camera.setPreviewTexture(this.surfaceTexture);
                } catch (IOException ioe) {
                    log.logError("start preview exception: " + ioe.getMessage());
                }
            }
        }
    }

    @Override
    public void setCameraTextureName(int textureId) {
        this.textureId = textureId;
    }

    /**
     * Rotation and display size are ignored; the preview size comes only from onSurfaceChanged and
     * choosePreviewSize.
     */
    @Override
    public void setDisplayGeometry(int rotation, int width, int height) {
    }

    @Override
    public void stop() {
        // Stops only the analyzer; the camera is released by pause. A RuntimeException here is
        // logged, not rethrown.
        try {
            this.faceAnalyzer.stop();
        } catch (RuntimeException e) {
            log.logError("failed to stop detector: " + e.getMessage());
        }
    }

    @Override
    public SKFrame update() {
        // Built from the current preview size, which must match the size of the bytes in frameData
        // for them to be read correctly.
        final MLFrame.FrameProperty frameProperty = new MLFrame.FrameProperty.FramePropertyBuilder()
            .setFormat(ImageFormat.NV21)
            .setWidth(previewWidth)
            .setHeight(previewHeight)
            .setRotation(3)
            .build();
        if (this.frameData.length == 0) {
            return null;
        }
        final MLFrame frame = MLFrame.createFromBytes(this.frameData, frameProperty);
        final MLKitFaceFrame faceFrame = new MLKitFaceFrame(this, frame);
        // No frame is returned until resume has created the SurfaceTexture.
        if (this.surfaceTexture == null) {
            return null;
        }
        // Latches the newest camera image into the texture; as with any SurfaceTexture, the GL
        // context owning textureId must be current on the calling thread.
        this.surfaceTexture.updateTexImage();
        faceFrame.fillFaces();
        return faceFrame;
    }

    /**
     * Package-private access to the analyzer created in initAnalyzer.
     */
    com.huawei.hms.mlsdk.face.face3d.ML3DFaceAnalyzer getFaceAnalyzer() {
        return faceAnalyzer;
    }

    /**
     * Keeps a process-wide flag so that MLApplication.initialize runs once, under the class lock,
     * however many sessions are created.
     */
    private static class MlInitializer {
        private static boolean initialized = false;

        static void init(Context context) {
            initMlKit(context);
        }

        private static void initMlKit(Context context) {
            synchronized (MlInitializer.class) {
                if (!initialized) {
                    MLApplication.initialize(context);
                    initialized = true;
                    log.logInfo("MLApplication initialized");
                }
            }
        }
    }

    /**
     * Holds the session weakly so that a camera still referencing this callback does not keep the
     * session alive; once the session is collected, frames are dropped with a log.
     */
    private static class PreviewCallback implements Camera.PreviewCallback {
        private WeakReference<ArFaceSession> sessionRef;

        private PreviewCallback(ArFaceSession session) {
            this.sessionRef = new WeakReference<>(session);
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            final ArFaceSession session = sessionRef.get();
            if (session == null) {
                log.logInfo("weak ref of session has been released");
                return;
            }

            // Keeps the camera's array itself, replaced on every frame; update reads whichever
            // array was stored last.
            session.frameData = data;
        }
    }
}
