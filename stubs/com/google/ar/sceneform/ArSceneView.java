// Stand-in for Sceneform's ArSceneView (com.google.ar.sceneform, not served by Maven Central): a SurfaceView
// that runs an ARCore session frame by frame (every 33 ms on the main looper) while resumed, calls the scene's update listeners,
// and draws each frame in 2D: a plain camera image, the tracked planes, then the scene's nodes projected with
// the frame camera's view and projection. It draws into its surface when it has one, and in draw() (so that a
// PixelCopy or a screenshot of the view gets the same picture).
package com.google.ar.sceneform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.ar.core.Frame;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ScreenProjector;

public class ArSceneView extends SurfaceView implements Runnable {
    private static final long FRAME_MS = 33;

    private static final int CAMERA_IMAGE = Color.rgb(58, 56, 52);

    private final Scene scene = new Scene();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint planePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Session session;
    private Frame arFrame;
    private boolean resumed;
    private long lastFrameNanos;

    public ArSceneView(Context context) {
        super(context);
        setWillNotDraw(false);
        planePaint.setColor(Color.argb(60, 255, 255, 255));
    }

    public void setupSession(Session session) {
        this.session = session;
        if (getWidth() > 0) {
            // Display rotation is always passed as 0 here, so the view is treated as if in its
            // natural orientation. Sceneform passes the display's real rotation.
            session.setDisplayGeometry(0, getWidth(), getHeight());
        }
    }

    public Session getSession() {
        return session;
    }

    public Frame getArFrame() {
        return arFrame;
    }

    public Scene getScene() {
        return scene;
    }

    public void resume() throws CameraNotAvailableException {
        if (session == null || resumed) {
            return;
        }
        session.resume();
        resumed = true;
        handler.postDelayed(this, FRAME_MS);
    }

    public void pause() {
        if (!resumed) {
            return;
        }
        resumed = false;
        handler.removeCallbacks(this);
        session.pause();
    }

    public void destroy() {
        pause();
        if (session != null) {
            session.close();
            session = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (session != null) {
            session.setDisplayGeometry(0, w, h);
        }
    }

    @Override
    public void run() {
        // Frame time here comes from uptimeMillis at millisecond resolution, not from a
        // Choreographer vsync time as in Sceneform.
        long frameTimeNanos = SystemClock.uptimeMillis() * 1_000_000L;
        if (!resumed) {
            return;
        }
        try {
            arFrame = session.update();
        } catch (CameraNotAvailableException e) {
            return;
        }
        float delta = lastFrameNanos == 0 ? 0 : (frameTimeNanos - lastFrameNanos) / 1e9f;
        lastFrameNanos = frameTimeNanos;
        scene.dispatchUpdate(new FrameTime(delta));
        android.view.Surface surface = getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                render(canvas);
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
        invalidate();
        handler.postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        render(canvas);
    }

    private void render(Canvas canvas) {
        canvas.drawColor(CAMERA_IMAGE);
        Frame frame = arFrame;
        if (frame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float[] view = new float[16];
        float[] proj = new float[16];
        float[] viewProj = new float[16];
        frame.getCamera().getViewMatrix(view, 0);
        frame.getCamera().getProjectionMatrix(proj, 0, 0.1f, 100f);
        Matrix.multiplyMM(viewProj, 0, proj, 0, view, 0);
        float focal = proj[5] * getHeight() / 2f;
        ScreenProjector projector = world -> {
            float[] clip = new float[4];
            Matrix.multiplyMV(clip, 0, viewProj, 0, new float[]{world.x, world.y, world.z, 1}, 0);
            if (clip[3] <= 1e-4f) {
                return null;
            }
            return new float[]{(clip[0] / clip[3] + 1) / 2 * getWidth(), (1 - clip[1] / clip[3]) / 2 * getHeight(),
                    focal / clip[3]};
        };
        if (session != null) {
            for (Plane plane : session.getAllTrackables(Plane.class)) {
                if (plane.getTrackingState() == TrackingState.TRACKING) {
                    drawPlane(canvas, projector, plane);
                }
            }
        }
        drawNodes(canvas, projector, scene);
    }

    private void drawPlane(Canvas canvas, ScreenProjector projector, Plane plane) {
        Pose c = plane.getCenterPose();
        float hx = plane.getExtentX() / 2;
        float hz = plane.getExtentZ() / 2;
        float[][] corners = {{-hx, -hz}, {hx, -hz}, {hx, hz}, {-hx, hz}};
        android.graphics.Path path = new android.graphics.Path();
        for (int i = 0; i < corners.length; i++) {
            float[] p = projector.toScreen(new Vector3(c.tx() + corners[i][0], c.ty(), c.tz() + corners[i][1]));
            if (p == null) {
                return;
            }
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        canvas.drawPath(path, planePaint);
    }

    private void drawNodes(Canvas canvas, ScreenProjector projector, NodeParent parent) {
        for (Node node : parent.getChildren()) {
            if (node.getRenderable() != null) {
                node.getRenderable().draw(canvas, projector, node.getWorldPosition(), node.getWorldRotation());
            }
            drawNodes(canvas, projector, node);
        }
    }
}
