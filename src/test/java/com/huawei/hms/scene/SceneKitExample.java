package com.huawei.hms.scene;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARSession;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.sdk.render.Collider;
import com.huawei.hms.scene.sdk.render.ModelResource;
import com.huawei.hms.scene.sdk.render.PhysicsWorld;
import com.huawei.hms.scene.sdk.render.RenderView;
import com.huawei.hms.scene.sdk.render.Resource;
import com.huawei.hms.scene.sdk.render.Scene;
import com.huawei.hms.scene.sdk.render.SceneKit;
import com.huawei.hms.scene.sdk.render.SceneNode;
import com.huawei.hms.scene.sdk.render.SceneTransform;
import com.huawei.hms.scene.sdk.ux.ar.ARView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Collections;

import app.scene.model.Ray2;

/**
 * Uses the bundled 3-D scene kit's main calls as an app would and prints what it gets: the kit initialised (its
 * engine is the in-process stand-in found by its class name), a RenderView with its scene, a node, the footprint
 * model loaded from the app's assets, a physics ray cast onto a box collider, and an ARView tap on a floor plane of
 * the AR-engine stand-in's scripted world that places the model there. Run it with: mvn test -Dtest=SceneKitExample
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

        // The view, laid out at 800 × 600, with its surface and scene
        RenderView view = new RenderView(context);
        startSurface(view, 800, 600);
        Scene scene = view.getScene();
        System.out.println("RenderView: scene " + (scene != null ? "ready" : "missing") + ", camera node '"
                + scene.getActiveCameraNode().getName() + "'");

        // A node: a table at (0, 0, -5)
        SceneNode table = scene.createNamedNode("table");
        table.getComponent(SceneTransform.getCreator()).setLocalPosition(new Vector3(0f, 0f, -5f));
        System.out.println("node: " + table.getName() + " at "
                + table.getComponent(SceneTransform.getCreator()).getWorldPosition());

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
        System.out.println("model: node '" + footprint.getName() + "', bounds " + footprint.getBoundingBox());

        // Physics: a 2 × 1 × 2 box collider on the table; a ray straight down hits its top
        Collider collider = (Collider) table.createComponent(Collider.factory());
        collider.createBoxShape().setExtent(new Vector3(1f, 0.5f, 1f));
        PhysicsWorld world = scene.getComponent(PhysicsWorld.getDescriptor());
        for (Ray2 hit : world.rayCast(new Vector3(0.2f, 10f, -5f), new Vector3(0f, -1f, 0f))) {
            System.out.println("ray cast: hit '" + hit.getTarget().getName() + "' at " + hit.getOrigin()
                    + ", normal " + hit.getDirection());
        }
        view.destroy();

        // An ARView on the AR-engine stand-in's scripted world (its sessions need a Huawei device): the device
        // camera is 1.5 m above the floor looking ahead (-z), a 4 × 4 m floor 3 m ahead; a tap places the model
        ShadowBuild.setManufacturer("HUAWEI");
        ARSession.resetWorld();
        ARPlane floor = ARPlane.horizontal(0f, 0f, -3f, 4f, 4f);
        ARSession.setPlanes(Collections.singletonList(floor));
        ARView arView = new ARView(context);
        startSurface(arView, 800, 600);
        shadowOf(Looper.getMainLooper()).idle();
        arView.resume();
        arView.addOnTapPlaneEventListener(hit -> {
            SceneNode placed = arView.getScene().createNodeFromModel(model[0]);
            arView.addArNode(hit.createAnchor(placed));
            System.out.println("ARView: plane tapped, model '" + placed.getName() + "' placed at "
                    + placed.getComponent(SceneTransform.getCreator()).getWorldPosition());
        });
        drawFrame(arView);
        long t = SystemClock.uptimeMillis();
        arView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400f, 500f, 0));
        arView.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400f, 500f, 0));
        drawFrame(arView);
        System.out.println("ARView: anchors on the floor plane: " + floor.getAnchors().size());
        arView.destroy();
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
}
