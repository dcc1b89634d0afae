package com.huawei.hms.scene.sdk.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scene graph through the kit's classes on its engine: world = parent world × local, world
 * setters through the parent's inverse, re-parenting, destroying a subtree, looking at a point.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneGraphTest {
    private static final float EPS = 1e-4f;

    private Scene scene;

    static Scene newScene() {
        Context context = RuntimeEnvironment.getApplication();
        SceneKit.getInstance().initialize(context);
        return new RenderView(context).getScene();
    }

    static SceneTransform transform(SceneNode node) {
        return node.getComponent(SceneTransform.getCreator());
    }

    private static void assertVector(Vector3 expected, Vector3 actual) {
        assertArrayEquals(new float[] {expected.x, expected.y, expected.z}, new float[] {actual.x, actual.y, actual.z}, EPS);
    }

    @Before
    public void setUp() {
        scene = newScene();
    }

    @Test
    public void worldIsParentTimesLocal() {
        SceneNode parent = scene.createNamedNode("parent");
        SceneNode child = scene.createNamedNode("child");
        parent.addChild(child);
        transform(parent).setLocalPosition(new Vector3(1f, 0f, 0f))
            .setLocalRotation(new Quaternion(Vector3.UP, (float) (Math.PI / 2)))
            .setLocalScale(new Vector3(2f, 2f, 2f));
        transform(child).setLocalPosition(new Vector3(1f, 0f, 0f)).setLocalScale(new Vector3(1f, 3f, 1f));

        // x turned to -z, scaled by 2, moved by (1, 0, 0)
        assertVector(new Vector3(1f, 0f, -2f), transform(child).getWorldPosition());
        assertVector(new Vector3(2f, 6f, 2f), transform(child).getWorldScale());
        Quaternion world = transform(child).getWorldRotation();
        assertVector(new Vector3(0f, 0f, -1f), world.rotate(Vector3.RIGHT));
        assertSame(parent, child.getParent());
        assertEquals("child", parent.getChildren().get(0).getName());
    }

    @Test
    public void worldSettersGoThroughTheParentsInverse() {
        SceneNode parent = scene.createNamedNode("parent");
        SceneNode child = scene.createNamedNode("child");
        parent.addChild(child);
        transform(parent).setLocalPosition(new Vector3(0f, 5f, 0f))
            .setLocalRotation(new Quaternion(Vector3.BACK, (float) (Math.PI / 2)));
        transform(child).setWorldPosition(new Vector3(1f, 5f, 0f))
            .setWorldRotation(Quaternion.IDENTITY);

        assertVector(new Vector3(0f, -1f, 0f), transform(child).getLocalPosition());
        assertVector(new Vector3(1f, 5f, 0f), transform(child).getWorldPosition());
        assertVector(Vector3.RIGHT, transform(child).getWorldRotation().rotate(Vector3.RIGHT));

        Matrix4 target = Matrix4.fromTrs(new Vector3(3f, 2f, 1f), new Quaternion(Vector3.UP, 0.5f), new Vector3(2f, 2f, 2f));
        transform(child).setWorldTransform(target);
        assertVector(new Vector3(3f, 2f, 1f), transform(child).getWorldPosition());
        assertVector(new Vector3(2f, 2f, 2f), transform(child).getWorldScale());
    }

    @Test
    public void reparentingKeepsTheLocalPoseAndRefusesCycles() {
        SceneNode a = scene.createNamedNode("a");
        SceneNode b = scene.createNamedNode("b");
        SceneNode c = scene.createNamedNode("c");
        transform(a).setLocalPosition(new Vector3(10f, 0f, 0f));
        transform(c).setLocalPosition(new Vector3(0f, 1f, 0f));
        b.addChild(c);
        a.addChild(c);
        assertSame(a, c.getParent());
        assertEquals(0, b.getChildren().size());
        assertVector(new Vector3(10f, 1f, 0f), transform(c).getWorldPosition());

        c.addChild(a); // a is c's parent: refused
        assertNull(a.getParent());
    }

    @Test
    public void destroyingANodeDestroysItsSubtree() {
        SceneNode a = scene.createNamedNode("a");
        SceneNode b = scene.createNamedNode("b");
        a.addChild(b);
        long childHandle = b.getNativeHandle();
        scene.destroyNode(a);
        assertNull(scene.findNodeByHandle(childHandle));
    }

    @Test
    public void lookAtTurnsMinusZToTheTarget() {
        SceneNode camera = scene.getActiveCameraNode();
        transform(camera).lookAt(new Vector3(0f, 0f, 0f), new Vector3(5f, 0f, 0f), Vector3.UP);
        Quaternion rotation = transform(camera).getWorldRotation();
        assertVector(new Vector3(1f, 0f, 0f), rotation.rotate(new Vector3(0f, 0f, -1f)));
        assertVector(Vector3.UP, rotation.rotate(Vector3.UP));
        Camera component = camera.getComponent(Camera.getFactory());
        assertVector(new Vector3(1f, 0f, 0f),
            component.screenPointToRay(new com.huawei.hms.scene.math.Vector2(0.5f, 0.5f)).getDirection());
    }
}
