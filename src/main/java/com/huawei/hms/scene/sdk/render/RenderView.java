/*
 * Draws a scene from the Kit singleton onto a SurfaceView, frame by frame. Construction creates
 * the scene and registers a surface callback; surface creation makes a renderer and surface
 * destruction frees it. onDraw renders and then advances scene time only while the view is not
 * destroyed, a renderer exists and resume() has been called, and it invalidates itself every time
 * to keep the loop running. Touch events go to every registered listener. RenderHelper checks
 * resource-loading inputs by reporting a ResourceException to the load listener and returning true
 * on failure.
 */
package com.huawei.hms.scene.sdk.render;

import app.scene.model.Duration;
import app.scene.model.RenderHandle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.files.FileUtils2;
import app.optional.Optional2;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.error.exception.ResourceException;
import com.huawei.hms.scene.common.base.utils.RemoteErrorReporter;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Vector4;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RenderView extends SurfaceView {

    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * Listeners run in the order they were added; the list is emptied by releaseResources.
     */
    private final List<OnTouchEventListener> touchListeners = new LinkedList<>();

    private Kit sceneManager;

    private Scene scene;

    private Renderer renderer;

    private Vector4 backgroundColor;

    /**
     * Set at construction, so the first frame's delta covers the time from construction to that
     * first rendered frame.
     */
    private Duration lastFrameTime = new Duration(System.nanoTime());

    private Duration frameDelta = Duration.ZERO;

    /**
     * True only when createRenderer returned a non-null renderer; onDraw draws nothing while it is
     * false.
     */
    private boolean surfaceReady = false;

    /**
     * Starts false, so no frame is drawn until resume() is called.
     */
    private boolean rendering = false;

    /**
     * Set by releaseResources and never reset, so the view cannot be reused after destroy().
     */
    private boolean destroyed = false;

    public RenderView(Context context) {
        super(context);
        init();
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        long startTime = System.currentTimeMillis();
        logger.logInfo("RenderView#onCreate");
        sceneManager = Kit.getInstance();
        scene = sceneManager.createScene();
        // SurfaceView skips onDraw by default; without this the render loop in onDraw would never
        // start.
        setWillNotDraw(false);
        // The callback holds the view only weakly, so the holder's callback list does not keep the
        // view alive.
        getHolder().addCallback(new WeakSurfaceCallback(this));
        AnalyticsBridge.getInstance()
                .sendApiCall("RenderView#onCreate", 0, startTime, System.currentTimeMillis());
    }

    protected void advanceFrame() {
        final Duration currentTime = new Duration(System.nanoTime());
        // Example: last frame at 1,000,000,000 ns and now 1,016,666,667 ns gives a delta of
        // 16,666,667 ns, about 16.7 ms.
        frameDelta = new Duration(currentTime.getNanos() - lastFrameTime.getNanos());
        lastFrameTime = currentTime;
        scene.dispatchUpdate(frameDelta);
    }

    /**
     * Add an OnTouchEventListener
     *
     * @param onTouchEventListener OnTouchEventListener
     */
    public void addOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        // A null listener throws ParamsException 500001; adding the same listener twice makes it
        // run twice per event.
        Preconditions2.requireNotNullOrThrow(onTouchEventListener,
                new ParamsException(500001,
                        "onTouchEventListener can not be null"));
        touchListeners.add(onTouchEventListener);
    }

    /**
     * destroy scene and clear resources.
     */
    public void destroy() {
        releaseResources();
    }

    /**
     * This method is called before scene renders. You can filter rendering events in this method. The default
     * implementation returns true.
     *
     * @return whether the frame is rendered
     */
    protected boolean shouldRender() {
        return true;
    }

    /**
     * pick scene render nodes.
     *
     * @param x The x position of click
     * @param y The y position of click
     */
    public RenderHandle pick(float x, float y) {
        // The float coordinates are truncated by the cast, so 12.9 becomes 12. This relies on a
        // renderer, which is only set between surface creation and surface destruction.
        return new RenderHandle(renderer.pick((long) x, (long) y, scene));
    }

    /**
     * Release resources
     */
    protected void releaseResources() {
        // Set first, so getScene returns null and onDraw stops drawing even though the scene field
        // keeps its value.
        destroyed = true;
        touchListeners.clear();
        long startTime = System.currentTimeMillis();
        logger.logInfo("RenderView#onDestroy");
        // The scene is handed to destroyScene whether or not a surface has been created.
        if (scene != null) {
            sceneManager.destroyScene(scene);
        }
        AnalyticsBridge.getInstance()
                .sendApiCall("RenderView#onDestroy", 0, startTime, System.currentTimeMillis());
        try {
            // A RemoteException from the report is not rethrown; it is handed to
            // RemoteErrorReporter instead.
            AnalyticsBridge.AnalyticsApiHolder.api.report();
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
    }

    /**
     * render in one frame
     */
    protected void bindScene() {
        // Called from onDraw before advanceFrame, so each frame shows the state left by the
        // previous update.
        renderer.renderOneFrame(scene);
    }

    /**
     * set render pause.
     */
    protected void pauseRendering() {
        long startTime = System.currentTimeMillis();
        logger.logInfo("RenderView#onPause");
        // Only clears the flag; onDraw keeps invalidating and resumes drawing as soon as the flag
        // is set again.
        rendering = false;
        AnalyticsBridge.getInstance()
                .sendApiCall("RenderView#onPause", 0, startTime, System.currentTimeMillis());
    }

    /**
     * set render resume.
     */
    protected void resumeRendering() {
        long startTime = System.currentTimeMillis();
        logger.logInfo("RenderView#onResume");
        rendering = true;
        AnalyticsBridge.getInstance()
                .sendApiCall("RenderView#onResume", 0, startTime, System.currentTimeMillis());
    }

    protected void handleSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        long startTime = System.currentTimeMillis();
        // Reached only through the callback, which skips this call when no renderer exists.
        renderer.resize(holder.getSurface(), width, height);
        AnalyticsBridge.getInstance()
                .sendApiCall("RenderView#onSurfaceChanged", 0, startTime, System.currentTimeMillis());
    }

    /**
     * Release renderer.
     *
     * @param holder SurfaceHolder
     */
    protected void handleSurfaceDestroyed(SurfaceHolder holder) {
        long startTime = System.currentTimeMillis();
        // surfaceReady is cleared along with the renderer, so onDraw stops drawing until a new
        // surface is created.
        sceneManager.destroyRenderer(renderer);
        renderer = null;
        surfaceReady = false;
        AnalyticsBridge.getInstance()
                .sendApiCall("RenderView#onSurfaceDestroyed", 0, startTime, System.currentTimeMillis());
    }

    /**
     * Create a renderer.
     *
     * @param holder SurfaceHolder
     */
    protected void handleSurfaceCreated(SurfaceHolder holder) {
        long startTime = System.currentTimeMillis();
        logger.logInfo("RenderView#onSurfaceCreated");
        // On this path the error code 400016 is reported and renderer stays null, so surfaceReady
        // is left unchanged.
        if (sceneManager == null) {
            AnalyticsBridge.getInstance()
                    .sendApiCall("RenderView#onSurfaceCreated", 400016, startTime, System.currentTimeMillis());
            return;
        }
        // Uses the measured size at creation; surfaceChanged later passes the surface's actual
        // size to resize.
        renderer = sceneManager.createRenderer(holder.getSurface(), getMeasuredWidth(), getMeasuredHeight());
        // Reapplies a color set through setBackground or setBackgroundColor before this renderer
        // existed.
        if (renderer != null && backgroundColor != null) {
            renderer.setBackgroundColor(backgroundColor);
        }
        surfaceReady = renderer != null;
        AnalyticsBridge.getInstance()
                .sendApiCall("RenderView#onSurfaceCreated", 0, startTime, System.currentTimeMillis());
    }

    public void pause() {
        pauseRendering();
    }

    public void resume() {
        resumeRendering();
    }

    /**
     * Get scene
     *
     * @return scene
     */
    public Scene getScene() {
        if (destroyed) {
            return null;
        }
        return scene;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Invalidating even when skipped keeps onDraw polling, so drawing restarts without any
        // other trigger once every flag allows it.
        if (destroyed || !surfaceReady || !rendering) {
            invalidate();
            return;
        }
        // When shouldRender returns false, advanceFrame is skipped too and lastFrameTime stays
        // old, so the next delta includes the skipped time.
        if (shouldRender()) {
            bindScene();
            advanceFrame();
        }
        invalidate();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // The superclass handles the event first, whatever the listeners return.
        boolean superResult = super.onTouchEvent(event);
        Iterator iterator = touchListeners.iterator();
        while (iterator.hasNext()) {
            OnTouchEventListener listener = (OnTouchEventListener) iterator.next();
            // The listener call is on the left of ||, so every listener still runs after one
            // returns true; the result is true if any of them did.
            result = listener.onTouchEvent(event) || (result);
        }
        return result || superResult;
    }

    /**
     * A ColorDrawable sets the renderer's background color;
     * any other drawable resets it and is passed to the view.
     *
     * @param background background
     */
    @Override
    public void setBackground(Drawable background) {
        Preconditions2.requireNotNullOrThrow(background,
                new ParamsException(500001, "background can not be null"));
        // A ColorDrawable is never passed to super, so it only colors the renderer. Example:
        // 0x80FF0000 becomes (1.0, 0.0, 0.0, 128/255 ≈ 0.502).
        if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            backgroundColor = new Vector4(
                    Color.red(color) / 255.0f,
                    Color.green(color) / 255.0f,
                    Color.blue(color) / 255.0f,
                    Color.alpha(color) / 255.0f);
            if (renderer != null) {
                renderer.setBackgroundColor(backgroundColor);
            }
        } else {
            // Cleared so that a renderer created later does not reapply the old color.
            backgroundColor = null;
            if (renderer != null) {
                renderer.setDefaultBackgroundColor();
            }
            super.setBackground(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Same 0–255 to 0–1 conversion per channel as setBackground; the view's own background is
        // left untouched.
        backgroundColor = new Vector4(
                Color.red(color) / 255.0f,
                Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f,
                Color.alpha(color) / 255.0f);
        if (renderer != null) {
            renderer.setBackgroundColor(backgroundColor);
        }
    }

    public void setOutlineColor(Vector4 color) {
        // The color is not stored, so it has to be set again after a new renderer is created.
        if (renderer != null) {
            renderer.setOutlineColor(color);
        }
    }

    public void setOutlineSize(int size) {
        // Like the outline color, the size is dropped when no renderer exists and is not kept for
        // later.
        if (renderer != null) {
            renderer.setOutlineSize(size);
        }
    }

    /**
     * OnTouchEventListener
     */
    public interface OnTouchEventListener {
        boolean onTouchEvent(MotionEvent motionEvent);
    }

    private static class WeakSurfaceCallback implements SurfaceHolder.Callback {
        private final WeakReference<RenderView> viewRef;

        private WeakSurfaceCallback(RenderView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            RenderView view = viewRef.get();
            // Changed and destroyed events are forwarded only while a renderer exists; created
            // events are always forwarded.
            if (view != null && view.renderer != null) {
                view.handleSurfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            RenderView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.handleSurfaceCreated(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            RenderView view = viewRef.get();
            if (view != null && view.renderer != null) {
                view.handleSurfaceDestroyed(holder);
            }
        }
    }

    static final class RenderHelper {

        /**
         * Each check follows the same contract: it calls onException and returns true when the
         * input fails, so a true result tells the caller to stop loading.
         */
        static boolean checkUriPresent(Optional2<?> uri, Resource.OnLoadEventListener<?> listener) {
            if (!uri.isPresent()) {
                listener.onException(new ResourceException(500001, "uri can not be null"));
                return true;
            }
            return false;
        }

        public static <T extends Resource> boolean checkFileExists(Context context,
                                                                   String path,
                                                                   Resource.OnLoadEventListener<T> listener) {
            // Looks the path up among the app's assets; checkPathExists below checks a file path
            // through hasFileContent instead.
            if (!FileUtils2.hasAssetFile(context, path)) {
                listener.onException(new ResourceException(300006, "file is not exists"));
                return true;
            }
            return false;
        }

        public static <T extends Resource> boolean checkPathExists(String path,
                                                                   Resource.OnLoadEventListener<T> listener) {
            if (!FileUtils2.hasFileContent(path)) {
                listener.onException(new ResourceException(300006, "file is not exists"));
                return true;
            }
            return false;
        }

        static boolean checkPathPresent(Optional2<?> path, Resource.OnLoadEventListener<?> listener) {
            if (!path.isPresent()) {
                listener.onException(new ResourceException(500001, "path can not be null"));
                return true;
            }
            return false;
        }

        /**
         * Reports an error and returns true when the file extension of the path is missing or not in the list.
         */
        static boolean checkExtensionSupported(String path, List<String> extensions,
                                               Resource.OnLoadEventListener<?> listener) {
            // A missing extension is reported with its own message; otherwise the match must be
            // exact, because equals is case-sensitive.
            String extension = FileUtils2.getFileExtension(path);
            if (extension.isEmpty()) {
                listener.onException(new ResourceException(300003, "failed to resolve file extension"));
                return true;
            }
            for (String supported : extensions) {
                if (supported.equals(extension)) {
                    return false;
                }
            }
            listener.onException(new ResourceException(300003, "file extension " + extension + " is not supported"));
            return true;
        }

    }
}
