/*
 * Drives ARView against planes scripted through ARSession. setUp sets the reported manufacturer,
 * clears the world and initializes SceneKit. startView then sets the plane, creates and lays out
 * an 800 × 600 view, delivers surface callbacks, idles the main looper, resumes the view,
 * registers a tap listener that anchors a new node on the hit plane, and draws one frame. tap
 * sends a down and an up at the same point, 40 ms apart. One test drives GestureDetector on its
 * own, without the view.
 */
package com.huawei.hms.scene.sdk.ux.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARSession;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.sdk.render.SceneKit;
import com.huawei.hms.scene.sdk.render.SceneNode;
import com.huawei.hms.scene.sdk.render.SceneTransform;
import com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tapping a plane in the AR view on the AR-engine stand-in's scripted world (camera 1.5 m up looking along -z,
 * 60° vertical field of view, an 800 × 600 view): the model goes where the tap's ray meets a plane that faces the
 * camera, anchored on that plane; a plane seen from its back side is not tappable.
 */
@RunWith(RobolectricTestRunner.class)
public class ARViewTest {
    /**
     * Holds the nodes the tap listener placed, in tap order; it stays empty when no tap reached a
     * plane.
     */
    private final List<SceneNode> placed = new ArrayList<>();

    private ARView view;

    @Before
    public void setUp() {
        // ShadowBuild makes Build.MANUFACTURER read as this value for the test.
        ShadowBuild.setManufacturer("HUAWEI");
        // Clears planes and anchors left over from earlier tests.
        ARSession.resetWorld();
        SceneKit.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    private void startView(ARPlane plane) {
        ARSession.setPlanes(Collections.singletonList(plane));
        Context context = RuntimeEnvironment.getApplication();
        view = new ARView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        // Robolectric creates no real surface, so the fake holder's callbacks are called by hand
        // with the 800 × 600 size.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 800, 600);
        }
        // Runs work posted to the main looper during surface setup before the view is resumed.
        shadowOf(Looper.getMainLooper()).idle();
        view.resume();
        view.addOnTapPlaneEventListener(hit -> {
            SceneNode node = view.getScene().createNamedNode("model");
            view.addArNode(hit.createAnchor(node));
            placed.add(node);
        });
        // One frame is drawn after the listener is registered and before any tap.
        view.draw(new Canvas(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 40 ms apart, with no move in between; the first test
        // shows the view reports this as a tap.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnTheFloorPlacesTheModelWhereTheRayMeetsIt() {
        ARPlane floor = ARPlane.horizontal(0f, 0f, -3f, 4f, 4f);
        startView(floor);

        // (400, 500) is at the horizontal centre and 200 pixels below the vertical centre of 600.
        tap(400f, 500f);

        assertEquals(1, placed.size());
        Vector3 at = placed.get(0).getComponent(SceneTransform.getCreator()).getWorldPosition();
        // 200 of the 300 pixels of half height below the centre: the ray drops tan 30° × 2/3 per metre ahead and
        // meets the floor 1.5 m down
        float depth = (float) (1.5 / (Math.tan(Math.toRadians(30)) * (200.0 / 300.0)));
        assertEquals(0f, at.x, 1e-3f);
        assertEquals(0f, at.y, 1e-3f);
        // tan 30° × 2/3 ≈ 0.385, so depth ≈ 1.5 / 0.385 ≈ 3.90; the hit lies inside the floor,
        // which spans z from -5 to -1.
        assertEquals(-depth, at.z, 1e-3f);
        // The anchor is registered on the floor plane itself.
        assertEquals(1, floor.getAnchors().size());
    }

    @Test
    public void dragHeldPastTheTapTimeoutEndsWithoutATap() {
        List<String> events = new ArrayList<>();
        GestureDetector detector = new GestureDetector(RuntimeEnvironment.getApplication(),
                new GestureDetector.SimpleGestureEventListener() {
                    @Override
                    public boolean onDragEnd(float x, float y) {
                        // add always returns true, so every reported event also reports itself as
                        // handled.
                        return events.add("drag end at " + (int) x);
                    }

                    @Override
                    public boolean onTap(float x, float y) {
                        return events.add("tap");
                    }
                });
        long t = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        // Moves 60 pixels at 150 ms, and the up comes at 300 ms, so the press is a drag held past
        // the tap time.
        detector.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, 160f, 100f, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 160f, 100f, 0));

        // Only the drag end at x = 160 is reported; no tap follows it.
        assertEquals(Collections.singletonList("drag end at 160"), events);
    }

    @Test
    public void planeSeenFromBelowIsNotTappable() {
        // An upward-facing plane 3 m up: the ray from the camera meets it from its back side
        startView(ARPlane.horizontal(0f, 3f, -3f, 4f, 4f));

        // y = 100 is 200 pixels above centre, so the ray rises and reaches 1.5 m higher at about
        // 3.9 m ahead, inside the plane but on its back side, so no node is placed.
        tap(400f, 100f);

        assertTrue(placed.isEmpty());
    }
}
