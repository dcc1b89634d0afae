/*
 * Checks how a child's world transform combines its parent's transform with its own local one.
 * newScene and transform are package-level helpers that ModelLoaderTest and PhysicsRayCastTest
 * also use. newScene initializes SceneKit synchronously and then returns the scene of a newly
 * created RenderView.
 */
package com.huawei.hms.scene.sdk.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scene graph through the kit's classes on its engine: world = parent world × local.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneGraphTest {
    private static final float EPS = 1e-4f;

    private Scene scene;

    /**
     * Each call creates a new RenderView, so every caller gets the scene of a different view.
     */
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
        // The setters chain, so position, rotation and scale are set in one statement.
        transform(parent).setLocalPosition(new Vector3(1f, 0f, 0f))
            .setLocalRotation(new Quaternion(Vector3.UP, (float) (Math.PI / 2)))
            .setLocalScale(new Vector3(2f, 2f, 2f));
        transform(child).setLocalPosition(new Vector3(1f, 0f, 0f)).setLocalScale(new Vector3(1f, 3f, 1f));

        // x turned to -z, scaled by 2, moved by (1, 0, 0)
        assertVector(new Vector3(1f, 0f, -2f), transform(child).getWorldPosition());
        // Scales multiply per axis, (2, 2, 2) × (1, 3, 1) = (2, 6, 2); the parent turns only about
        // y, so the child's y axis stays vertical.
        assertVector(new Vector3(2f, 6f, 2f), transform(child).getWorldScale());
        Quaternion world = transform(child).getWorldRotation();
        // The child has no rotation of its own, so its world rotation is the parent's 90-degree
        // yaw, which turns x to -z.
        assertVector(new Vector3(0f, 0f, -1f), world.rotate(Vector3.RIGHT));
        assertSame(parent, child.getParent());
        assertEquals("child", parent.getChildren().get(0).getName());
    }
}
