/*
 * Tests PhysicsWorld.rayCast on colliders attached to named nodes of a fresh scene. colliderNode
 * places a node and adds an empty collider, and each test then gives that collider a shape. Each
 * Ray2 hit carries the target node, the hit point as its origin and the surface normal as its
 * direction.
 */
package com.huawei.hms.scene.sdk.render;

import static com.huawei.hms.scene.sdk.render.SceneGraphTest.transform;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.hms.scene.math.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.scene.model.Ray2;

/**
 * The physics world's ray casts against collider shapes placed by their nodes' world transforms:
 * hit points and normals, nearest first, misses, inactive nodes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicsRayCastTest {
    private static final float EPS = 1e-4f;

    private Scene scene;

    private PhysicsWorld world;

    private static void assertVector(Vector3 expected, Vector3 actual) {
        assertArrayEquals(new float[] {expected.x, expected.y, expected.z}, new float[] {actual.x, actual.y, actual.z}, EPS);
    }

    private SceneNode colliderNode(String name, Vector3 position) {
        SceneNode node = scene.createNamedNode(name);
        transform(node).setLocalPosition(position);
        // Asserting that no collider exists beforehand makes sure the one created next is the
        // node's only collider.
        assertNull(node.getComponent(Collider.factory()));
        node.createComponent(Collider.factory());
        return node;
    }

    private static Collider collider(SceneNode node) {
        return (Collider) node.getComponent(Collider.factory());
    }

    @Before
    public void setUp() {
        scene = SceneGraphTest.newScene();
        world = scene.getComponent(PhysicsWorld.getDescriptor());
    }

    @Test
    public void hitsComeNearestFirstWithPointAndNormal() {
        SceneNode far = colliderNode("far", new Vector3(0f, 0f, -10f));
        collider(far).createSphereShape().setRadius(1f);
        SceneNode near = colliderNode("near", new Vector3(0f, 0f, -4f));
        collider(near).createSphereShape().setRadius(2f);

        // The ray starts at the origin and runs along -z, through both spheres.
        List<Ray2> hits = world.rayCast(Vector3.ZERO, new Vector3(0f, 0f, -1f));
        assertEquals(2, hits.size());
        assertEquals("near", hits.get(0).getTarget().getName());
        // The near sphere is centred at z = -4 with radius 2, so the ray enters at -4 + 2 = -2,
        // and the normal there points back along +z towards the ray.
        assertVector(new Vector3(0f, 0f, -2f), hits.get(0).getOrigin());
        assertVector(new Vector3(0f, 0f, 1f), hits.get(0).getDirection());
        // The far sphere is centred at -10 with radius 1, so the ray enters at -9.
        assertVector(new Vector3(0f, 0f, -9f), hits.get(1).getOrigin());

        // A ray at x = 5 passes 5 from both centres, beyond radii 2 and 1, so it misses.
        assertEquals(0, world.rayCast(new Vector3(5f, 0f, 0f), new Vector3(0f, 0f, -1f)).size());
        near.setActive(false);
        // Once the near node is inactive it is skipped, and the far sphere becomes the first hit.
        assertEquals("far", world.rayCast(Vector3.ZERO, new Vector3(0f, 0f, -1f)).get(0).getTarget().getName());
    }
}
