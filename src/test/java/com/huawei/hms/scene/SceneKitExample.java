package com.huawei.hms.scene;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.hiar.ARFace;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hms.scene.common.base.ar.FaceLandmark;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Ray;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.sdk.render.Camera;
import com.huawei.hms.scene.sdk.render.Collider;
import com.huawei.hms.scene.sdk.render.Light;
import com.huawei.hms.scene.sdk.render.ModelResource;
import com.huawei.hms.scene.sdk.render.PhysicsWorld;
import com.huawei.hms.scene.sdk.render.RenderView;
import com.huawei.hms.scene.sdk.render.Resource;
import com.huawei.hms.scene.sdk.render.Scene;
import com.huawei.hms.scene.sdk.render.SceneKit;
import com.huawei.hms.scene.sdk.render.SceneNode;
import com.huawei.hms.scene.sdk.render.SceneTransform;
import com.huawei.hms.scene.sdk.ux.ar.ARView;
import com.huawei.hms.scene.sdk.ux.ar.FaceAnchor;
import com.huawei.hms.scene.sdk.ux.ar.FaceView;
import com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Collections;
import java.util.List;

import app.scene.model.Duration;
import app.scene.model.Ray2;

/**
 * Uses the bundled 3-D scene kit as an app would and prints what it gets: the kit initialised (its
 * engine is the in-process stand-in found by its class name), a RenderView with its scene and a
 * surface, nodes made and moved, the camera and a light configured, the footprint model loaded from
 * the app's assets and placed, a physics ray cast that hits a box collider, a frame and a pick, and
 * the gesture detector fed touch events; then the AR views on the AR-engine stand-in's scripted world: an ARView
 * that finds a floor plane and places the model where it is tapped, and a FaceView whose node follows the tip of
 * the nose of a scripted face. Run it with: mvn test -Dtest=SceneKitExample
 */
@RunWith(RobolectricTestRunner.class)
public class SceneKitExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // The kit, initialised in the background; the answer comes on the main thread
        String[] initResult = new String[1];
        SceneKit.getInstance()
                .withProperty(SceneKit.Property.builder().setName("scene-example").build())
                .init(context, new SceneKit.OnInitEventListener() {
                    @Override
                    public void onInitialized() {
                        initResult[0] = "initialised";
                    }

                    @Override
                    public void onException(Exception e) {
                        initResult[0] = "failed: " + e;
                    }

                    @Override
                    public void onUpdateNeeded(android.content.Intent intent) {
                        initResult[0] = "update needed";
                    }
                });
        for (int i = 0; i < 100 && initResult[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("SceneKit: " + initResult[0]);

        // The view, laid out at 800 × 600, with its surface
        RenderView view = new RenderView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 800, 600);
        }
        view.setBackgroundColor(Color.rgb(30, 30, 40));
        Scene scene = view.getScene();
        System.out.println("RenderView: scene " + (scene != null ? "ready" : "missing") + ", camera node '"
                + scene.getActiveCameraNode().getName() + "'");

        // Nodes made and moved: a table at (0, 0, -5) turned 90° about y, a cup 1 m along its x axis
        SceneNode table = scene.createNamedNode("table");
        SceneNode cup = scene.createNamedNode("cup");
        table.addChild(cup);
        SceneTransform tableTransform = table.getComponent(SceneTransform.getCreator());
        tableTransform.setLocalPosition(new Vector3(0f, 0f, -5f))
                .setLocalRotation(new Quaternion(Vector3.UP, (float) Math.toRadians(90)));
        SceneTransform cupTransform = cup.getComponent(SceneTransform.getCreator());
        cupTransform.setLocalPosition(new Vector3(1f, 0.5f, 0f));
        System.out.println("nodes: " + table.getName() + " at " + tableTransform.getWorldPosition() + " with child "
                + table.getChildren().get(0).getName() + " at world " + cupTransform.getWorldPosition());
        cupTransform.translate(new Vector3(0f, 0.25f, 0f));
        System.out.println("  cup moved up: world " + cupTransform.getWorldPosition());

        // The camera: wider view, at (0, 2, 3) looking at the table
        SceneNode cameraNode = scene.getActiveCameraNode();
        Camera camera = cameraNode.getComponent(Camera.getFactory());
        camera.setFov(60f).setNearClipPlane(0.05f).setFarClipPlane(100f);
        cameraNode.getComponent(SceneTransform.getCreator())
                .lookAt(new Vector3(0f, 2f, 3f), new Vector3(0f, 0f, -5f), Vector3.UP);
        Ray centre = camera.screenPointToRay(new Vector2(0.5f, 0.5f));
        System.out.println("camera: fov " + camera.getFov() + "°, near " + camera.getNearClipPlane() + ", far "
                + camera.getFarClipPlane() + ", centre ray " + centre);

        // A light: a warm point light above the table
        SceneNode lamp = scene.createNamedNode("lamp");
        Light light = lamp.getComponent(Light.getFactory());
        light.setType(Light.Type.POINT).setColor(new Vector3(1f, 0.9f, 0.7f)).setIntensity(2.5f);
        lamp.getComponent(SceneTransform.getCreator()).setLocalPosition(new Vector3(0f, 3f, -5f));
        System.out.println("light: " + light.getType() + ", colour " + light.getColor() + ", intensity "
                + light.getIntensity() + "; light nodes in the scene: " + scene.getLightNodes().size());

        // A model from the app's assets, placed on the table
        ModelResource[] model = new ModelResource[1];
        ModelResource.newLoader().withUri(Uri.parse("internal/footprint.glb"))
                .load(context, new Resource.OnLoadEventListener<ModelResource>() {
                    @Override
                    public void onLoaded(ModelResource resource) {
                        model[0] = resource;
                    }

                    @Override
                    public void onException(Exception exception) {
                        System.out.println("model failed: " + exception);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        SceneNode footprint = scene.createNodeFromModelAndMount(model[0], table);
        System.out.println("model: node '" + footprint.getName() + "' with " + footprint.getChildren().size()
                + " child '" + footprint.getChildren().get(0).getName() + "', bounds " + footprint.getBoundingBox());

        // Physics: a 2 × 1 × 2 box collider on the table; a ray straight down hits its top
        Collider collider = (Collider) table.getComponent(Collider.factory());
        collider.createBoxShape().setExtent(new Vector3(1f, 0.5f, 1f));
        PhysicsWorld world = scene.getComponent(PhysicsWorld.getDescriptor());
        List<Ray2> hits = world.rayCast(new Vector3(0.2f, 10f, -5f), new Vector3(0f, -1f, 0f));
        for (Ray2 hit : hits) {
            System.out.println("ray cast: hit '" + hit.getTarget().getName() + "' at " + hit.getOrigin()
                    + ", normal " + hit.getDirection());
        }

        // A frame (drawing nothing) with an update listener, and a pick at the view's centre
        scene.addOnUpdateEventListener(dt -> System.out.println("frame: update after " + dt.getNanos() + " ns"));
        view.resume();
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 6,
                android.graphics.Bitmap.Config.ARGB_8888)));
        SceneNode picked = view.pick(400f, 300f).getRenderNode();
        System.out.println("pick at the centre: " + (picked == null ? "nothing" : "'" + picked.getName() + "'"));

        // Gestures: a tap, a one-finger drag, a two-finger pinch
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleGestureEventListener() {
            @Override
            public boolean onTap(float x, float y) {
                System.out.println("gesture: tap at " + x + ", " + y);
                return true;
            }

            @Override
            public boolean onDrag(float fromX, float fromY, float toX, float toY) {
                System.out.println("gesture: drag from " + fromX + ", " + fromY + " to " + toX + ", " + toY);
                return true;
            }

            @Override
            public boolean onPinch(float scale) {
                System.out.println("gesture: pinch by " + scale);
                return true;
            }
        });
        long t = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100f, 100f, 0));
        t += 1000;
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 160f, 120f, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 160f, 120f, 0));
        t += 1000;
        detector.onTouchEvent(twoFingers(t, t, MotionEvent.ACTION_DOWN, 1, 300f, 0f));
        detector.onTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, 300f, 400f));
        detector.onTouchEvent(twoFingers(t, t + 40, MotionEvent.ACTION_MOVE, 2, 300f, 500f));

        view.destroy();

        arViews(context, model[0]);
    }

    /** The AR views on the scripted world of the AR-engine stand-in (its sessions need a Huawei device). */
    private static void arViews(Context context, ModelResource model) {
        ShadowBuild.setManufacturer("HUAWEI");
        ARSession.resetWorld();
        // The device camera is 1.5 m above the floor looking ahead (-z); a 4 × 4 m floor 3 m ahead
        ARPlane floor = ARPlane.horizontal(0f, 0f, -3f, 4f, 4f);
        ARSession.setPlanes(Collections.singletonList(floor));
        ARView arView = new ARView(context);
        startSurface(arView, 800, 600);
        shadowOf(Looper.getMainLooper()).idle();
        arView.resume();
        arView.addOnTapPlaneEventListener(hit -> {
            SceneNode placed = arView.getScene().createNodeFromModel(model);
            FaceAnchor anchor = hit.createAnchor(placed);
            arView.addArNode(anchor);
            System.out.println("ARView: plane tapped, model '" + placed.getName() + "' placed at "
                    + placed.getComponent(SceneTransform.getCreator()).getWorldPosition());
        });
        drawFrame(arView);
        System.out.println("ARView: camera at " + arView.getScene().getActiveCameraNode()
                .getComponent(SceneTransform.getCreator()).getWorldPosition() + ", the floor 3 m ahead; tap at 400, 500");
        long t = SystemClock.uptimeMillis();
        arView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400f, 500f, 0));
        arView.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400f, 500f, 0));
        drawFrame(arView);
        System.out.println("ARView: anchors on the floor plane: " + floor.getAnchors().size());
        arView.destroy();

        // A face 40 cm in front of the camera; its mesh has the nose tip (vertex 29) 3 cm in front of its centre
        ARSession.resetWorld();
        float[] vertices = new float[3300 * 3];
        vertices[29 * 3 + 2] = 0.03f;
        ARSession.setFaces(Collections.singletonList(new ARFace(new ARPose(new float[]{0f, 0f, -0.4f},
                new float[]{0f, 0f, 0f, 1f}), vertices, Collections.singletonMap("jawOpen", 0.3f))));
        FaceView faceView = new FaceView(context);
        startSurface(faceView, 600, 800);
        faceView.resume();
        SceneNode glasses = faceView.getScene().createNamedNode("glasses");
        faceView.addFaceNode(glasses, FaceLandmark.TIP_OF_NOSE);
        drawFrame(faceView);
        System.out.println("FaceView: node '" + glasses.getName() + "' " + (glasses.isActive() ? "shown" : "hidden")
                + " at the nose tip " + glasses.getComponent(SceneTransform.getCreator()).getLocalPosition());
        faceView.destroy();
        ARSession.resetWorld();
    }

    private static void startSurface(RenderView view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, width, height);
        }
    }

    private static void drawFrame(RenderView view) {
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 6,
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    private static MotionEvent twoFingers(long down, long time, int action, int count, float x, float secondX) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - 100f : secondX;
            coords[i].y = 300f;
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
