/*
 * Runs an AR measuring screen on top of an AR Engine session. Lifecycle callbacks on the main
 * thread create, configure, resume, pause and stop the ARSession, while the GLSurfaceView renderer
 * callbacks draw the camera background, planes and point cloud and hand each valid frame to the
 * active MeasureMode. A frame reaches the mode only after it passes the tracking, point-confidence
 * and tracked-plane checks in isFrameValid. Mode switches, session restarts and picture requests
 * from the UI arrive through the inner UiBridge and coordinate with the render thread through the
 * modeChanging flag and the sessionGate condition variable. Detection input is a downscaled
 * preview byte array taken every few frames, and screenshots are read back with glReadPixels after
 * the mode has drawn.
 */
package com.lib.hwar;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.icu.util.LocaleData;
import android.icu.util.ULocale;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARConfigBase;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPointCloud;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hiar.exceptions.ARCameraNotAvailableException;
import com.huawei.hiar.exceptions.ARFatalException;
import com.huawei.hiar.exceptions.ARMissingGlContextException;
import com.huawei.hiar.exceptions.ARSessionNotPausedException;
import com.huawei.hiar.exceptions.ARSessionPausedException;
import com.huawei.hiar.exceptions.ARUnavailableClientSdkTooOldException;
import com.huawei.hiar.exceptions.ARUnavailableConnectServerTimeOutException;
import com.huawei.hiar.exceptions.ARUnavailableDeviceNotCompatibleException;
import com.huawei.hiar.exceptions.ARUnavailableServiceApkTooOldException;
import com.huawei.hiar.exceptions.ARUnavailableServiceNotInstalledException;
import com.huawei.hiar.exceptions.ARUnavailableUserDeclinedInstallationException;
import com.lib.hwar.layerrender.BackgroundRenderer;
import com.lib.hwar.layerrender.BitmapRenderer;
import com.lib.hwar.layerrender.GraphicsKitBaseRender;
import com.lib.hwar.layerrender.GraphicsKitUtils;
import com.lib.hwar.layerrender.PlaneRenderer;
import com.lib.hwar.layerrender.OverlayRenderer;
import com.lib.hwar.layerrender.PointCloudRenderer;
import com.lib.hwar.mode.HeightMeasureMode;
import com.lib.hwar.mode.MeasureMode;
import com.lib.hwar.ui.BitmapMask;
import com.lib.hwar.ui.UiController;
import com.lib.hwar.utils.ArAppUtils;
import com.lib.hwar.utils.ArMeasureLogger;
import com.lib.hwar.utils.ImageSaveTask;
import com.lib.hwar.utils.PreferencesUtil;
import com.lib.hwar.utils.PromptDialog;
import com.lib.service.ServicesProvider;
import com.lib.service.services.IMainService;
import com.smart.scan.library.ui.ImmersiveActivity;

import detect.DetectConfig;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own GLSurfaceView.Renderer, so onSurfaceCreated, onSurfaceChanged and onDrawFrame
 * run on the GL thread while onCreate, onResume, onPause and the UiBridge methods run on the main
 * thread. Fields such as arSession, currentMeasureMode, latestPixels, viewWidth and viewHeight are
 * read and written from both sides.
 */
public class HwArActivity extends ImmersiveActivity implements GLSurfaceView.Renderer {

    public static final String MEASURE_TYPE_KEY = "measureType";
    public static final String TAG = "MainActivity";

    /**
     * Used as the literal 1 in several unrelated roles: the enable item passed to the session
     * config and the counter step given to accumulateCounter. Doubled to 2, it is also the tip
     * interval when no mode is ready and the touch queue capacity.
     */
    private static final int DEFAULT_FLAG = 1;
    /**
     * Width in pixels of the downscaled preview handed to detection; processFrame scales the
     * height from the view's aspect ratio.
     */
    private static final int PREVIEW_WIDTH = 480;
    /**
     * Tip counter interval that updateTipCounter uses while the current mode reports isReady.
     */
    private static final int FRAMES_WHEN_MEASURING = 10;
    private static final int PREVIEW_MARGIN = 70;
    /**
     * Compared against the point confidence multiplied by 1000, so a raw value must exceed 0.8 to
     * pass.
     */
    private static final int CONFIDENCE_THRESHOLD = 800;
    private static final int SAMPLE_STEP = 2;
    /**
     * Near clip distance for the camera projection matrices; every call site uses 100.0 as the far
     * distance.
     */
    private static final float NEAR_PLANE = 0.1f;
    private static final int RESTART_DELAY_MS = 500;
    private static final int MAX_RETRIES = 2;
    private static final int FULL_CIRCLE_DEGREES = 360;
    private static final int DEPTH_BITS = 16;
    private static final long STATUS_TIMEOUT_MS = 3000;
    private static final long QUICK_TIMEOUT_MS = 1500;
    private static final int RIGHT_ANGLE_DEGREES = 90;
    /**
     * Requested OpenGL ES client version. updateOrientation also compares the orientation against
     * this value, which equals Configuration.ORIENTATION_LANDSCAPE (2).
     */
    private static final int GL_CONTEXT_VERSION = 2;
    private static final int SURFACE_COLOR_BITS = 8;
    private static final int PANEL_INDEX = 3;

    private GLSurfaceView glSurfaceView;
    public MeasureMode currentMeasureMode;
    public MeasureMode newMeasureMode;
    public UiController measureView;
    private ARSession arSession;

    /**
     * Last non-empty pixel array from backgroundRenderer.getBitmap, written on the GL thread. It
     * feeds the still mask bitmap in onDrawFrame and the UI frame processing in onPause, and it
     * stays empty until the first frame yields pixels.
     */
    public int[] latestPixels = new int[0];
    private BackgroundRenderer backgroundRenderer = new BackgroundRenderer();

    private PlaneRenderer planeRenderer = new PlaneRenderer();
    private PlaneRenderer pickPlaneRenderer = new PlaneRenderer();
    private PointCloudRenderer pointCloudRenderer = new PointCloudRenderer();
    private OverlayRenderer overlayRenderer = new OverlayRenderer();

    /**
     * Created in onCreate and registered as the UI controller's action listener; on the GL thread
     * it turns latestPixels into the mask bitmap.
     */
    private BitmapMask maskBuilder = null;

    private BitmapRenderer textureRenderer = new BitmapRenderer();

    private boolean created;
    private GestureDetector gestureDetector;

    /**
     * Counts qualifying frames between preview byte grabs. It advances only while a mode wants
     * frames and is reset to 0 each time bytes are taken.
     */
    private int frameCounter = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Surface size from onSurfaceChanged; it stays 0 until the first surface change, and
     * processFrame treats 0 as not ready.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;
    private DisplayMetrics realMetrics;
    private GraphicsKitBaseRender engineLoader = null;
    private DetectionThread workerThread;
    /**
     * Cleared at the start of every onDrawFrame and set by updatePlaneState when any plane is
     * tracking, so it reflects only the current frame.
     */
    private boolean hasArPlane = false;
    public DisplayRotationListener arRenderer;
    /**
     * Frames since the last frame processor reset, as counted in updateTipCounter; onPause resets
     * it to 0.
     */
    public int tipTicks = 0;
    /**
     * Set true whenever a session is created and cleared on the first tracked plane.
     */
    private boolean firstPlaneSearch = true;
    public boolean landscape = true;
    /**
     * Written on the main thread by UiBridge.onMeasureModeChanged and read on the GL thread. While
     * it is set, processFrame and tryGetPreviewBytes skip mode work as the old mode is torn down
     * and the new one set up.
     */
    public volatile boolean modeChanging = false;
    /**
     * Set by UiBridge.requestPictureCapture and cleared by captureScreenshot once the pixels have
     * been read on the GL thread.
     */
    public boolean takePictureRequested = false;
    /**
     * When true and pixels are available, onDrawFrame draws latestPixels as a still bitmap instead
     * of advancing the AR session.
     */
    public volatile boolean showingMask = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most two taps; offerTouchEvent drops and logs any tap that arrives while both slots
     * are full.
     */
    private ArrayBlockingQueue<MotionEvent> touchQueue = new ArrayBlockingQueue(DEFAULT_FLAG + DEFAULT_FLAG);
    /**
     * Starts closed. Main-thread callers close it and wait up to 100 ms, and the GL thread opens
     * it at the end of every onDrawFrame path, so a waiter resumes once the current frame finishes
     * or the timeout passes.
     */
    public ConditionVariable sessionGate = new ConditionVariable(false);
    /**
     * Measure type from the launching intent, default 0, passed to the UI controller at the end of
     * onCreate.
     */
    private int measureType = 0;
    private String paramsJson = "";
    /**
     * restart AR session pending mode
     */
    private MeasureMode pendingMeasureMode;
    private UiBridge uiBridge;
    private long sessionCreateTime;
    private long resumeTime;
    private long pauseTime;


    private boolean isAREngineReady() {
        return ArAppUtils.isAREngineReady(this);
    }

    /**
     * Scales the raw value by 1000 and rounds: 0.85 becomes 850 and passes, while exactly 0.8
     * becomes 800 and fails because the test is strict. On failure the rounded value goes to the
     * UI warning, which is skipped when there is no UI controller.
     */
    private boolean checkPointConfidence(double confidenceValue) {
        int confidence = (int) Math.round(confidenceValue * 1000.0);
        Log.d(TAG, "checkPointConfidenceLevel:" + confidenceValue + " tag:" + confidence);
        if (confidence > CONFIDENCE_THRESHOLD) {
            return true;
        } else {
            if (measureView != null) {
                measureView.showWarningTips(confidence);
            }
            return false;
        }
    }

    /**
     * Checks, in order, that a camera exists, that tracking is not paused, that the point
     * confidence passes and that a plane is tracked. The paused-tracking and no-plane rejections
     * report a failed frame to the UI counter. A pass reports a good frame and, if the mode is
     * ready, resets the UI frame processor.
     */
    private boolean isFrameValid(ARFrame frame) {
        if (frame == null) {
            return false;
        }
        ARCamera camera = frame.getCamera();
        if (camera == null) {
            return false;
        }

        // Paused tracking counts as a failed frame; this relies on measureView having been created
        // in onCreate.
        if (camera.getTrackingState() == ARTrackable.TrackingState.PAUSED) {
            measureView.accumulateCounter(true, DEFAULT_FLAG);
            Log.d(TAG, "checkFrameValid getTrackingState failed!");
            return false;
        }

        // The point cloud is released in finally, so it goes back to the session even when the
        // confidence check returns early.
        ARPointCloud arPointCloud = frame.acquirePointCloud();
        try {
            FloatBuffer pointCloud = arPointCloud.getPoints();
            if (pointCloud.limit() >= 3) {
                // Takes the float at index 3 of the point buffer as the confidence value.
                double confidenceValue = pointCloud.get(3);
                if (!checkPointConfidence(confidenceValue)) {
                    return false;
                }
            }
        } finally {
            arPointCloud.release();
        }

        // Updates hasArPlane from the session's planes. onDrawFrame cleared it at the start, so
        // this is the only place that can make it true for this frame.
        updatePlaneState();
        if (!hasArPlane) {
            measureView.accumulateCounter(true, DEFAULT_FLAG);
            Log.d(TAG, "checkFrameValid hasArPlane is false !");
            return false;
        } else {
            measureView.accumulateCounter(false, DEFAULT_FLAG);
            if (isModeActive()) {
                Log.d(TAG, "Time track : hidePreviewMask");
                measureView.resetFrameProcessor();
            }
            return true;
        }
    }

    /**
     * Stops at the first plane that has a known facing type and is currently tracking. If no plane
     * qualifies, hasArPlane keeps its previous value, which is false within a frame.
     */
    private void updatePlaneState() {
        for (ARPlane plane : arSession.getAllTrackables(ARPlane.class)) {
            if (plane.getType() != ARPlane.PlaneType.UNKNOWN_FACING && plane.getTrackingState() == ARTrackable.TrackingState.TRACKING) {
                hasArPlane = true;
                if (firstPlaneSearch) {
                    firstPlaneSearch = false;
                }
                return;
            }
        }
    }

    /**
     * Builds a world-tracking config for the current session, enables item 1 and auto focus, and
     * applies it. It returns quietly when there is no session or no config could be created, and
     * the tips argument is only logged. Exceptions from configure propagate to the caller;
     * restartMeshSession relies on this to detect that a running session cannot be reconfigured.
     */
    private void configSession(int tips) {
        if (arSession == null) {
            return;
        }
        Log.d(TAG, "configSession start measureType:" + tips);
        // createWorldTrackingConfig returns an Optional; an empty one becomes null and ends the
        // call.
        ARConfigBase config = (ARConfigBase) ArAppUtils.createWorldTrackingConfig(arSession).orElse(null);
        if (config == null) {
            Log.d(TAG, "configSession config is null");
            return;
        }
        config.setEnableItem(DEFAULT_FLAG);
        config.setFocusMode(ARConfigBase.FocusMode.AUTO_FOCUS);
        arSession.configure(config);
    }

    /**
     * Tears down for a pause. The current mode is de-initialised against sessionGate and parked in
     * pendingMeasureMode so resumeMeasure can reapply it. The session is then stopped and dropped,
     * so the next resume creates a fresh one.
     */
    private void stopSession() {
        if (currentMeasureMode != null) {
            currentMeasureMode.deInit(sessionGate);
            pendingMeasureMode = currentMeasureMode;
            currentMeasureMode = null;
        }
        if (arSession != null) {
            arSession.stop();
            arSession = null;
        }
    }

    /**
     * Called from onResume. It creates a session if none exists; if that fails or still leaves no
     * session, the main service prompt is shown and the activity finishes. Otherwise the session,
     * GL view and rotation listener are resumed, a mode parked by stopSession is reapplied, and
     * the guide animation is scheduled.
     */
    private void resumeMeasure() {
        IMainService mainService = ServicesProvider.getMainService();
        if (!tryCreateSession(getDefaultTipsRes())) {
            if (mainService != null) {
                mainService.showArMeasurePromptDialog(true);
            }
            finish();
        } else if (arSession == null) {
            if (mainService != null) {
                mainService.showArMeasurePromptDialog(true);
            }
            finish();
        } else {
            try {
                resumeArSession();
            } catch (ARCameraNotAvailableException e) {
                if (mainService != null) {
                    mainService.showArMeasurePromptDialog(true);
                }
                Log.e(TAG, "create session Camera inValid!");
            }
            this.glSurfaceView.onResume();
            this.arRenderer.startListening();
            if (this.pendingMeasureMode != null) {
                // A mode chosen through onMeasureModeChanged after the pause takes precedence over
                // the parked one.
                if (this.pendingMeasureMode != this.newMeasureMode) {
                    this.pendingMeasureMode = this.newMeasureMode;
                }
                switchMeasureMode(this.pendingMeasureMode);
                this.pendingMeasureMode = null;
            }
            if (this.measureView != null) {
                this.measureView.scheduleGuideAnimation();
            }
        }
    }

    /**
     * Returns 0 on success, or otherwise the string resource of the error message; resource ids
     * are positive, so callers test for a result above 0. Every path other than success leaves
     * errorRes positive, including the engine-not-ready branch. In those cases the session is
     * stopped and an error dialog is shown whose button finishes the activity.
     */
    private int createArSession(int tipsRes) {
        int errorRes = R.string.text_close_tips;

        try {
            if (isAREngineReady()) {
                this.arSession = new ARSession(ArAppUtils.getAppContext());
                configSession(tipsRes);
                errorRes = 0;
            } else {
                Log.d(TAG, "AREngine not ready, close measure");
                // errorRes stays text_close_tips here, so the error dialog is also shown after the
                // finish request.
                ArAppUtils.finishActivity(this);
            }
        } catch (ARUnavailableServiceNotInstalledException e) {
            Log.e(TAG, "Creating arSession err " + ARUnavailableServiceNotInstalledException.class.getSimpleName());
            errorRes = R.string.text_engine_exist_check;
        } catch (ARUnavailableServiceApkTooOldException e) {
            Log.e(TAG, "Creating arSession err " + ARUnavailableServiceApkTooOldException.class.getSimpleName());
            errorRes = R.string.text_engine_version_warn;
        } catch (ARUnavailableClientSdkTooOldException e) {
            Log.e(TAG, "Creating arSession err " + ARUnavailableClientSdkTooOldException.class.getSimpleName());
            errorRes = R.string.text_app_version_warn;
        } catch (ARUnavailableDeviceNotCompatibleException e) {
            Log.e(TAG, "Creating arSession err " + ARUnavailableDeviceNotCompatibleException.class.getSimpleName());
            errorRes = R.string.text_close_tips;
        } catch (ARUnavailableUserDeclinedInstallationException e) {
            Log.e(TAG, "Creating arSession err " + e.getClass().getSimpleName());
            ArAppUtils.finishActivity(this);
            errorRes = R.string.text_close_tips;
        } catch (ARUnavailableConnectServerTimeOutException e) {
            Log.e(TAG, "Creating arSession err " + e.getClass().getSimpleName());
            ArAppUtils.finishActivity(this);
            errorRes = R.string.text_close_tips;
        } catch (Exception e) {
            Log.e(TAG, "Creating arSession err " + e.getClass().getSimpleName());
            errorRes = R.string.text_close_tips;
        }

        if (errorRes > 0) {
            if (this.arSession != null) {
                this.arSession.stop();
                this.arSession = null;
            }
            showErrorDialog(errorRes);
        }

        return errorRes;
    }

    /**
     * Requests a GLES 2 context with 8-bit RGBA, a 16-bit depth buffer and no stencil. The EGL
     * context is kept across pauses, so GL objects made in onSurfaceCreated survive onPause.
     * GLSurfaceView needs the client version and config chooser set before setRenderer, which
     * starts the render thread; rendering then runs continuously.
     */
    private void configureGlSurface() {
        this.glSurfaceView.setPreserveEGLContextOnPause(true);
        this.glSurfaceView.setEGLContextClientVersion(GL_CONTEXT_VERSION);
        this.glSurfaceView.setEGLConfigChooser(SURFACE_COLOR_BITS, SURFACE_COLOR_BITS, SURFACE_COLOR_BITS, SURFACE_COLOR_BITS, DEPTH_BITS, 0);
        this.glSurfaceView.setRenderer(this);
        this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    /**
     * Returns an empty array on most frames. Bytes are taken only when shape detection is on, no
     * mode switch is in progress, the mode asks for frames and the counter has passed
     * DetectConfig.FRAME_INTERVAL. The counter is incremented only once the earlier conditions
     * hold, so frames without a mode, or with shouldProcessFrame false, do not count toward the
     * interval.
     */
    private byte[] tryGetPreviewBytes(ARFrame aRFrame, int previewWidth, int previewHeight) {
        byte[] previewBytes = new byte[0];
        if (!ArMeasureLogger.IS_SHAPE_DETECT || this.modeChanging) {
            Log.d(TAG, "isModeChanging " + this.modeChanging);
        } else if (this.currentMeasureMode != null && this.currentMeasureMode.shouldProcessFrame()
                && ++frameCounter > DetectConfig.FRAME_INTERVAL) {
            frameCounter = 0;
            previewBytes = backgroundRenderer.getPixels(aRFrame, viewWidth, viewHeight, previewWidth, previewHeight);
        }
        return previewBytes;
    }

    /**
     * Runs on the GL thread after the mode has drawn, so the read includes the measurement
     * overlay. glReadPixels fills the int array with RGBA bytes starting from the bottom-left row,
     * and the array, view size and paramsJson go to ImageSaveTask. The request flag is cleared
     * afterwards, so one request yields one capture.
     */
    private void captureScreenshot() {
        if (takePictureRequested) {
            Log.i(TAG, "doTakePicture glReadPixels enter>>>>> ");
            long startTime = System.currentTimeMillis();
            int [] pixels = new int[viewWidth * viewHeight];
            IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
            pixelBuffer.position(0);
            GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            Log.i(TAG, "glReadPixels, cost = " + (System.currentTimeMillis() - startTime));
            new ImageSaveTask(this, pixels, viewWidth, viewHeight, paramsJson).execute();
            takePictureRequested = false;
            Log.i(TAG, "doTakePicture glReadPixels exit>>>>> ");
        }
    }

    /**
     * Per-frame pipeline on the GL thread. The session is updated and the background drawn before
     * any later early return, so the camera image keeps showing while the engine kit loads, a mode
     * switch runs or the frame fails validation. With a 1080x2340 view the preview is 480 by
     * 2340*480/1080 = 1040 pixels. Only frames that pass isFrameValid get planes, point cloud and
     * the mode's drawing.
     */
    private void processFrame() {
        ARFrame previewFrame = arSession.update();
        ARCamera previewCamera = previewFrame.getCamera();
        // The view size is unknown until onSurfaceChanged, and returning here avoids dividing by a
        // zero width.
        if (viewWidth == 0) {
            return;
        }
        int previewWidth = PREVIEW_WIDTH;
        int previewHeight = (int) (viewHeight * previewWidth * 1.0f / viewWidth);
        byte[] previewBytes = tryGetPreviewBytes(previewFrame, previewWidth, previewHeight);
        // getBitmap may return an empty array; only non-empty results replace latestPixels, so the
        // previous pixels are kept otherwise.
        int[] pixels = backgroundRenderer.getBitmap(previewFrame, viewWidth, viewHeight);
        if (pixels.length != 0) {
            latestPixels = pixels;
        }
        backgroundRenderer.draw(previewFrame);
        textureRenderer.updateDisplayUv(previewFrame);

        if (!engineLoader.isKitCreated()) {
            return;
        }
        if (modeChanging) {
            Log.d(TAG, "Time track :isModeChanging is true so return");
            return;
        }
        // The tip counter advances only for frames with a nonzero timestamp.
        if (previewFrame.getTimestampNs() != 0) {
            updateTipCounter();
        }
        if (ArMeasureLogger.IS_JUST_SLAM_AND_BACKGROUND_DRAW) {
            return;
        }
        boolean frameValid = isFrameValid(previewFrame);
        if (!frameValid) {
            hideHeightArrowIfNeeded();
            return;
        }
        if (ArMeasureLogger.IS_PLANE_POINT_CLOUD) {
            updatePointCloudAndPlanes(previewFrame, previewCamera);
        }
        drawMeasureFrame(previewFrame, previewBytes, previewWidth, previewHeight);
    }

    /**
     * Draws only the mode's current plane, and only while it is tracking; the plane is also handed
     * to pickPlaneRenderer as its tracking plane. The single-item list is wrapped as unmodifiable
     * before drawing.
     */
    private void drawSelectedPlane(ARCamera arCamera) {
        ARPlane plane = currentMeasureMode.getCurrentPlane();
        if (plane != null && plane.getTrackingState() == ARTrackable.TrackingState.TRACKING) {
            pickPlaneRenderer.setTrackingPlane(plane);
            float[] projectionMatrix = new float[16];
            arCamera.getProjectionMatrix(projectionMatrix, 0, NEAR_PLANE, 100.0f);
            ArrayList arrayList = new ArrayList(DEFAULT_FLAG);
            arrayList.add(plane);
            planeRenderer.drawPlanes(Collections.unmodifiableList(arrayList), arCamera.getDisplayOrientedPose(), projectionMatrix, false);
        }
    }

    private int getDefaultTipsRes() {
        return 0;
    }

    private int getSwitchTipsRes(MeasureMode measureMode) {
        return 0;
    }

    /**
     * On a rejected frame, hides the height arrow animation, but only when the current mode is a
     * HeightMeasureMode.
     */
    private void hideHeightArrowIfNeeded() {
        if (currentMeasureMode != null && (currentMeasureMode instanceof HeightMeasureMode)) {
            measureView.hideHeightArrowAnimation();
        }
    }

    private boolean isModeActive() {
        return currentMeasureMode != null && currentMeasureMode.isReady();
    }

    /**
     * The detector sees only touches that neither the UI block nor the mode consumed. onDown
     * returns true so GestureDetector keeps tracking the gesture, and a completed single tap is
     * queued through offerTouchEvent.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                offerTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * True when the UI has not locked its text tips. onPause stops the session only in that case,
     * so a locked result keeps the paused session and the current mode.
     */
    private boolean isResultCleared() {
        boolean isLocked = measureView != null && measureView.isTextTipsLocked();
        Log.d(TAG, "clearResult set status:" + isLocked);
        return !isLocked;
    }

    /**
     * Must run before setupContentView, which asks the controller for the view holding the GL
     * surface.
     */
    private void initMeasureView() {
        measureView = new UiController(this, uiBridge);
        measureView.setActionListener(maskBuilder);
        updateScreenMetrics();
    }

    /**
     * Lets the mode update its scene for this frame, then passes it the preview bytes (often
     * empty) and their size. Any pending screenshot is handled last, so the capture includes what
     * the mode drew. Nothing happens when the render engine switch is off or no mode is set.
     */
    private void drawMeasureFrame(ARFrame arFrame, byte[] bArr, int width, int height) {
        if (ArMeasureLogger.IS_RENDER_ENGINE && currentMeasureMode != null) {
            if (ArMeasureLogger.IS_SHOW_PLANE) {
                drawSelectedPlane(arFrame.getCamera());
            }
            boolean isAutoHeightMeasure = false;
            currentMeasureMode.updateDrawFrame(viewWidth, viewHeight, arSession, arFrame, isAutoHeightMeasure);
            Log.d(TAG, "measureModeDrawFrame isAutoHeightMeasure:" + isAutoHeightMeasure);
            currentMeasureMode.processFrame(bArr, width, height, false, false);
            captureScreenshot();
        }
    }

    /**
     * Resets the UI frame processor once the counter exceeds the interval. With interval 2 the
     * reset fires on every third call; with 10, used while the mode is ready, it fires on every
     * eleventh. The check comes before the increment, so the counter restarts at 1 after a reset.
     */
    private void updateTipCounter() {
        int tipInterval = isModeActive() ? FRAMES_WHEN_MEASURING : DEFAULT_FLAG + DEFAULT_FLAG;
        if (tipTicks > tipInterval) {
            measureView.resetFrameProcessor();
            tipTicks = 0;
        }
        tipTicks++;
    }

    /**
     * Draws the point cloud and every trackable plane with the current camera matrices, releasing
     * the point cloud right after it is drawn.
     */
    private void updatePointCloudAndPlanes(ARFrame arFrame, ARCamera arCamera) {
        float[] projectionMatrix = new float[16];
        arCamera.getProjectionMatrix(projectionMatrix, 0, NEAR_PLANE, 100.0f);
        float[] viewMatrix = new float[16];
        arCamera.getViewMatrix(viewMatrix, 0);
        ARPointCloud cloud = arFrame.acquirePointCloud();
        pointCloudRenderer.updatePoints(cloud);
        pointCloudRenderer.draw(viewMatrix, projectionMatrix);
        cloud.release();
        ARPose displayOrientedPose = arCamera.getDisplayOrientedPose();
        Collection allTrackables = arSession.getAllTrackables(ARPlane.class);
        pickPlaneRenderer.drawPlanes(allTrackables, displayOrientedPose, projectionMatrix, true);
    }

    private void resumeArSession() throws ARCameraNotAvailableException {
        arSession.resume();
    }

    /**
     * getMetrics gives the size available to the app, which goes to the UI controller, while
     * getRealMetrics gives the full display size, kept in realMetrics.
     */
    private void updateScreenMetrics() {
        WindowManager systemService = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (measureView != null) {
            measureView.setScreenSize(screenWidth, screenHeight);
        }
        realMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getRealMetrics(realMetrics);
    }

    /**
     * Resolves the unit system, where the stored value "2" means no choice yet. On Android P and
     * later, "2" is replaced by "1" for a locale using the US measurement system, or "0"
     * otherwise, and persisted so later resumes skip the lookup. Below P the value "2" is passed
     * on unchanged. The current mode is then told to refresh through onFrameIdle.
     */
    private void updateMeasureUnit() {
        String modeValue = PreferencesUtil.readString("persist_never_restore", "persist_never_restore_unit_value", "2");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && "2".equals(modeValue)) {
            LocaleData.MeasurementSystem measurement = LocaleData.getMeasurementSystem(ULocale.forLocale(getResources().getConfiguration().getLocales().get(0)));
            if (LocaleData.MeasurementSystem.US.equals(measurement)) {
                modeValue = "1";
                PreferencesUtil.writeString("persist_never_restore_unit_value", modeValue);
            } else {
                modeValue = "0";
                PreferencesUtil.writeString("persist_never_restore_unit_value", modeValue);
            }
        }
        GraphicsKitUtils.setUnitSystem(modeValue);
        if (currentMeasureMode != null) {
            currentMeasureMode.onFrameIdle();
        }
    }

    /**
     * Locks the activity to its current orientation. Orientation 2 is
     * Configuration.ORIENTATION_LANDSCAPE, and requested orientations 0 and 1 are landscape and
     * portrait.
     */
    private void updateOrientation() {
        landscape = getResources().getConfiguration().orientation == GL_CONTEXT_VERSION;
        Log.i(TAG, "setRequestedOrientation :" + landscape);
        setRequestedOrientation(landscape ? 0 : 1);
    }

    /**
     * The first-enter flag defaults to "1" and is set to "0" before the disclaimer is requested,
     * so the disclaimer appears on the first entry only.
     */
    private void showFirstEnterTips() {
        if ("1".equals(PreferencesUtil.readString("persist_never_restore", "persist_never_restore_first_enter_value", "1"))) {
            PreferencesUtil.writeString("persist_never_restore_first_enter_value", "0");
            measureView.setNeedDisclaimer(true);
        }
    }

    /**
     * Uses the error string for both message slots; the confirm button finishes the activity.
     */
    private void showErrorDialog(int str) {
        PromptDialog.show(this, new PromptDialog.DialogText(R.string.text_tips_got_it, str, str),
                new PromptDialog.ButtonActions(() -> ArAppUtils.finishActivity(HwArActivity.this)), null);
    }

    /**
     * Returns true at once when a session already exists. Otherwise the engine must be ready and
     * createArSession must return 0. sessionCreateTime is 0 while creating and gets the creation
     * time only on success, and the first-plane flag is rearmed for the new session.
     */
    private boolean tryCreateSession(int tips) {
        if (arSession != null) {
            return true;
        } else if (!ArAppUtils.isAREngineReady(this)) {
            return false;
        } else {
            sessionCreateTime = 0;
            if (createArSession(tips) > 0) {
                return false;
            }
            sessionCreateTime = System.currentTimeMillis();
            Log.d(TAG, "createSession success time:" + sessionCreateTime);
            firstPlaneSearch = true;
            return true;
        }
    }

    /**
     * Does nothing without a UI controller, and glSurfaceView then stays null.
     */
    private void setupContentView() {
        if (measureView != null) {
            View contentView = measureView.createView();
            setContentView(contentView);
            glSurfaceView = contentView.findViewById(R.id.surfaceview);
        }
    }

    /**
     * Makes the mode current before initialising it with the engine loader and worker thread, then
     * hands it to the worker and the UI. The argument must not be null.
     */
    public void switchMeasureMode(MeasureMode measureMode) {
        currentMeasureMode = measureMode;
        measureMode.init(this, engineLoader, workerThread);
        workerThread.setMeasureMode(measureMode);
        measureView.setMeasureMode(measureMode);
        measureView.updateToggleState();
    }

    /**
     * offer never blocks; when the two-slot queue is full, the event is dropped.
     */
    public void offerTouchEvent(MotionEvent motionEvent) {
        if (!touchQueue.offer(motionEvent)) {
            Log.d(TAG, "offerResult is false");
        }
    }

    /**
     * Reconfigures the running session for a new mode. It first waits up to 100 ms for the GL
     * thread to finish its current frame, then tries configSession on the live session. If the
     * session refuses with ARSessionNotPausedException, it is stopped, recreated and resumed
     * instead, while fatal or other errors finish the activity. The mode is parked in
     * pendingMeasureMode for the next resume.
     */
    public void restartMeshSession(MeasureMode measureMode) {
        boolean isSuccess = true;
        // Closing the gate and then blocking waits for the next open at the end of onDrawFrame, or
        // for 100 ms.
        sessionGate.close();
        sessionGate.block(100);
        pendingMeasureMode = measureMode;
        int tips = getSwitchTipsRes(measureMode);
        try {
            Log.d(TAG, " Time track: configSession start!" + tips);
            configSession(tips);
            Log.d(TAG, " Time track: configSession end!" + tips);
        } catch (ARSessionNotPausedException e) {
            isSuccess = false;
            Log.w(TAG, "Server not support quick switch between different measure mode!");
        } catch (ARFatalException e) {
            Log.e(TAG, "AREngine Server mesh ARFatalException");
            ArAppUtils.finishActivity(this);
        } catch (Exception e) {
            Log.e(TAG, "AREngine Server mesh error Exception: " + e.getClass().getSimpleName());
            ArAppUtils.finishActivity(this);
        }

        Log.d(TAG, "restartMeshSession isSupportQuickSwitch:" + isSuccess);
        if (!isSuccess) {
            if (arSession != null) {
                Log.d(TAG, " Time track: arSession.stop start !");
                arSession.stop();
                arSession = null;
                Log.d(TAG, " Time track: arSession.stop end !");
            }
            Log.d(TAG, " Time track: tryCreateSession start !");
            // A recreation failure is only logged here; createArSession shows its own dialog when
            // it fails.
            if (!tryCreateSession(tips)) {
                Log.e(TAG, " create session error!" + tips);
                return;
            }
            Log.d(TAG, " Time track: tryCreateSession end !");

            Log.d(TAG, " Time track: arSession.resume start !");
            if (arSession != null) {
                try {
                    resumeArSession();
                } catch (ARCameraNotAvailableException e) {
                    Log.e(TAG, "create mesh session Camera inValid!");
                }
            }
            Log.d(TAG, " Time track: arSession.resume end !");
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateScreenMetrics();
        if (measureView != null) {
            measureView.refreshTipsLayout();
        }
    }

    /**
     * Set-up order matters. The worker thread and engine loader exist before any mode is
     * initialised, and the UI controller is built before the content view that supplies
     * glSurfaceView. The touch listener and renderer are attached to that view before the UI
     * controller selects the initial measure type.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        Log.d(TAG, "onCreate this:" + this);
        immersive = false;
        super.onCreate(bundle);
        updateOrientation();

        Intent intent = getIntent();
        if (intent != null) {
            measureType = intent.getIntExtra(MEASURE_TYPE_KEY, 0);
            // getStringExtra returns null when the extra is absent, replacing the empty default.
            paramsJson = intent.getStringExtra("paramsJson");
        }
        workerThread = new DetectionThread();
        workerThread.start();
        engineLoader = new GraphicsKitBaseRender(getApplicationContext(), getAssets());
        engineLoader.initialize();
        uiBridge = new UiBridge(this);
        maskBuilder = new BitmapMask(this);
        initMeasureView();
        setupContentView();
        arRenderer = new DisplayRotationListener(this);
        initGestureDetector();
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view != null && motionEvent != null) {
                    // While the guide is suspended or the frame processor is active, touches are
                    // swallowed. Cancel and up still pass on, so an ongoing gesture can end.
                    boolean isBlocked = measureView != null && (measureView.isGuideSuspended() || measureView.isFrameProcessorActive());
                    if (isBlocked && motionEvent.getAction() != MotionEvent.ACTION_CANCEL && motionEvent.getAction() != MotionEvent.ACTION_UP) {
                        return true;
                    } else if (currentMeasureMode != null && currentMeasureMode.onTouchInput(motionEvent)) {
                        return true;
                    } else {
                        return gestureDetector.onTouchEvent(motionEvent);
                    }
                } else {
                    return false;
                }
            }
        });

        configureGlSurface();
        measureView.onLayoutReady();
        created = false;

        showFirstEnterTips();
        measureView.switchMeasureMode(measureType);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy this:" + this);
        if (arSession != null) {
            arSession.stop();
            arSession = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        if (engineLoader != null) {
            engineLoader.release();
            engineLoader = null;
        }
        if (measureView != null) {
            measureView.clearPendingMessages();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onDrawFrame(GL10 gl10) {
        hasArPlane = false;
        if (this.arSession == null) {
            sessionGate.open();
            Log.e(TAG, "arSession is null or isModeChanging is true = " + modeChanging);
            return;
        }
        if (!engineLoader.isKitCreated()) {
            engineLoader.initGraphicsKit();
        }
        GLES20.glClear(16640);
        // While the mask is showing, the last captured pixels are drawn as a still bitmap and the
        // session is not updated.
        if (showingMask && latestPixels.length != 0) {
            Optional<Bitmap> bitmap = maskBuilder.createBitmapFromIntBuffer(latestPixels, viewWidth, viewHeight);
            if (bitmap.isPresent()) {
                textureRenderer.draw(bitmap.get());
            }
            Log.d(TAG, "Time track: draw mask bitmap");
            sessionGate.open();
            return;
        }
        try {
            // Display geometry and the camera texture are set before processFrame calls
            // arSession.update.
            this.arRenderer.applyGeometry(this.arSession);
            this.arSession.setCameraTextureName(this.backgroundRenderer.getTextureId());
            processFrame();
        } catch (ARSessionPausedException e) {
            Log.e(TAG, "Exception on the OpenGL thread:", e);
        } catch (ARCameraNotAvailableException e) {
            Log.e(TAG, "Exception on the OpenGL thread:", e);
        } catch (ARMissingGlContextException e) {
            Log.e(TAG, "Exception on the OpenGL thread:", e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "AREngine Server error Exception: " + e.getClass().getSimpleName());
        }
        sessionGate.open();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause>> this:" + this);
        super.onPause();
        PromptDialog.dismiss();
        if (this.measureView != null) {
            this.measureView.accumulateCounter(false, 3);
            this.measureView.pauseGuide();
        }
        if (this.arSession != null) {
            this.arRenderer.stopListening();
            Log.d(TAG, "onPause>> mGlSurfaceView start.");
            this.glSurfaceView.onPause();
            Log.d(TAG, "onPause>> mGlSurfaceView end.");
            try {
                Log.i(TAG, "onPause>> session pause start.");
                this.arSession.pause();
                Log.i(TAG, "onPause>> session pause end.");
            } catch (ARFatalException e) {
                Log.w(TAG, "onPause ARFatalException.");
                this.arSession = null;
            }
        }
        if (this.measureView != null) {
            this.tipTicks = 0;
            this.measureView.processFrame(this.latestPixels, this.viewWidth, this.viewHeight, 500);
        }
        boolean isCleared = isResultCleared();
        if (isCleared) {
            stopSession();
        }
        pauseTime = System.currentTimeMillis();
        Log.d(TAG, "onPause<< this:" + this);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume>>");
        super.onResume();
        resumeTime =  System.currentTimeMillis();
        updateMeasureUnit();
        resumeMeasure();
        Log.d(TAG, "onResume<<");
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        Log.i(TAG, "onSurfaceChanged width:height = " + width + ":" + height);
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        arRenderer.setViewSize(width, height);
        if (engineLoader != null) {
            engineLoader.onSurfaceChanged(width, height);
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
        backgroundRenderer.init(this);
        textureRenderer.init(this);
        try {
            pickPlaneRenderer.loadShadersAndTexture(this, "trigrid.png");
        } catch (IOException e) {
            Log.e(TAG, "Failed to read plane texture");
        }
        try {
            planeRenderer.loadShadersAndTexture(this, "trigrid.png");
        } catch (IOException e) {
            Log.e(TAG, "Failed to read pickPlaneRenderer texture");
        }
        pointCloudRenderer.init(this);
        overlayRenderer.init(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Callback surface for the UI controller. Only showUnitDialog goes through the weak reference;
     * the other methods reach the activity through the inner-class outer reference.
     */
    public class UiBridge {
        private WeakReference<HwArActivity> activityRef;

        public UiBridge(HwArActivity hwArActivity) {
            this.activityRef = new WeakReference<>(hwArActivity);
        }

        /**
         * Shows the unit dialog only while the activity is alive and reapplies the unit system on
         * click. Exceptions from building or showing the dialog are printed and ignored.
         */
        public void showUnitDialog() {
            HwArActivity activity = this.activityRef == null ? null : this.activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                try {
                    MeasureUnitDialog.create(activity).setClickListener(dialog -> {
                        if (activity != null && !activity.isDestroyed()) {
                            activity.updateMeasureUnit();
                        }
                    }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Forwards to the current mode's finishMeasure; does nothing without a mode.
         */
        public void resumeMeasure() {
            if (HwArActivity.this.currentMeasureMode != null) {
                HwArActivity.this.currentMeasureMode.finishMeasure();
            }
        }

        public String getParamsJson() {
            return paramsJson;
        }

        /**
         * Forwards to the current mode's onSessionResume; does nothing without a mode.
         */
        public void pauseMeasure() {
            if (HwArActivity.this.currentMeasureMode != null) {
                HwArActivity.this.currentMeasureMode.onSessionResume();
            }
        }

        /**
         * Forwards to the current mode's onSessionPause; does nothing without a mode.
         */
        public void stopMeasure() {
            if (HwArActivity.this.currentMeasureMode != null) {
                HwArActivity.this.currentMeasureMode.onSessionPause();
            }
        }

        /**
         * Runs on the caller's thread while the GL thread keeps drawing. modeChanging is raised
         * first so processFrame stops feeding the old mode, the old mode is de-initialised against
         * sessionGate, and the new one is installed before the flag drops. newMeasureMode also
         * records the choice for resumeMeasure. A null mode is ignored.
         */
        public void onMeasureModeChanged(MeasureMode measureMode) {
            if (measureMode == null) {
                Log.w(HwArActivity.TAG, "onMeasureModeChanged,measureMode == null return");
                return;
            }
            Log.d(HwArActivity.TAG, "onMeasureModeChanged,measureMode = " + measureMode.getModeName());
            HwArActivity.this.modeChanging = true;
            HwArActivity.this.newMeasureMode = measureMode;
            Log.d(HwArActivity.TAG, " Time track: onMeasureModeChanged start ! mCurMeasureMode:" + HwArActivity.this.currentMeasureMode);
            if (HwArActivity.this.currentMeasureMode != null) {
                Log.d(HwArActivity.TAG, "deinit " + HwArActivity.this.currentMeasureMode.getModeName() + ",init " + measureMode.getModeName());
                HwArActivity.this.currentMeasureMode.deInit(HwArActivity.this.sessionGate);
            }
            Log.d(HwArActivity.TAG, " Time track: curMeasureMode.deInit end!");
            if (HwArActivity.this.measureView != null) {
                HwArActivity.this.measureView.stopGuideAnimation();
            }
            HwArActivity.this.switchMeasureMode(measureMode);
            HwArActivity.this.modeChanging = false;
        }

        /**
         * Waits up to 100 ms for the current frame to finish, then flags the capture. The
         * screenshot is taken in a later frame that reaches drawMeasureFrame.
         */
        public void requestPictureCapture() {
            HwArActivity.this.sessionGate.close();
            HwArActivity.this.sessionGate.block(100);
            HwArActivity.this.takePictureRequested = true;
        }
    }
}
