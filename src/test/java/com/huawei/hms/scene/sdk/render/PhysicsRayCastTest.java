package com.huawei.hms.scene.sdk.render;

import static com.huawei.hms.scene.sdk.render.SceneGraphTest.transform;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.scene.model.Ray2;

/**
 * The physics world's ray casts against collider shapes placed by their nodes' world transforms:
 * hit points and normals, nearest first, misses, inactive nodes, and the shapes' own sizes.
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
        node.getComponent(Collider.factory());
        return node;
    }

    private static Collider collider(SceneNode node) {
        return (Collider) node.createComponent(Collider.factory());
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

        List<Ray2> hits = world.rayCast(Vector3.ZERO, new Vector3(0f, 0f, -1f));
        assertEquals(2, hits.size());
        assertEquals("near", hits.get(0).getTarget().getName());
        assertVector(new Vector3(0f, 0f, -2f), hits.get(0).getOrigin());
        assertVector(new Vector3(0f, 0f, 1f), hits.get(0).getDirection());
        assertVector(new Vector3(0f, 0f, -9f), hits.get(1).getOrigin());

        assertEquals(0, world.rayCast(new Vector3(5f, 0f, 0f), new Vector3(0f, 0f, -1f)).size());
        near.setActive(false);
        assertEquals("far", world.rayCast(Vector3.ZERO, new Vector3(0f, 0f, -1f)).get(0).getTarget().getName());
    }

    @Test
    public void boxesFollowTheirNodesRotationAndScale() {
        SceneNode box = colliderNode("box", new Vector3(0f, 0f, 0f));
        collider(box).createBoxShape().setExtent(new Vector3(1f, 1f, 1f));
        transform(box).setLocalRotation(new Quaternion(Vector3.UP, (float) (Math.PI / 4)))
            .setLocalScale(new Vector3(2f, 1f, 2f));

        // a 2×2 box turned 45° and scaled by 2: its corner lies at x = 2√2 on the x axis
        Ray2 hit = world.rayCast(new Vector3(10f, 0f, 0f), new Vector3(-1f, 0f, 0f)).get(0);
        assertEquals(2f * (float) Math.sqrt(2), hit.getOrigin().x, 1e-3f);
        Ray2 top = world.rayCast(new Vector3(0.5f, 10f, 0f), new Vector3(0f, -1f, 0f)).get(0);
        assertVector(new Vector3(0.5f, 1f, 0f), top.getOrigin());
        assertVector(Vector3.UP, top.getDirection());
    }

    @Test
    public void planesCapsulesCylindersAndConesHaveTheirSizes() {
        SceneNode ground = colliderNode("ground", Vector3.ZERO);
        collider(ground).createPlaneShape().setNormal(Vector3.UP).setOffset(-1f);
        assertVector(new Vector3(3f, -1f, 0f),
            world.rayCast(new Vector3(3f, 5f, 0f), new Vector3(0f, -1f, 0f)).get(0).getOrigin());
        scene.destroyNode(ground);

        SceneNode capsule = colliderNode("capsule", new Vector3(0f, 0f, -5f));
        collider(capsule).createCapsuleShape().setRadius(0.5f).setHeight(2f);
        // straight down onto the top cap: height 2 between the caps' centres, radius 0.5
        assertVector(new Vector3(0f, 1.5f, -5f),
            world.rayCast(new Vector3(0f, 10f, -5f), new Vector3(0f, -1f, 0f)).get(0).getOrigin());
        scene.destroyNode(capsule);

        SceneNode cylinder = colliderNode("cylinder", Vector3.ZERO);
        collider(cylinder).createCylinderShape().setExtent(new Vector3(1f, 2f, 1f));
        assertVector(new Vector3(0.5f, 2f, 0f),
            world.rayCast(new Vector3(0.5f, 10f, 0f), new Vector3(0f, -1f, 0f)).get(0).getOrigin());
        assertVector(new Vector3(1f, 1.5f, 0f),
            world.rayCast(new Vector3(10f, 1.5f, 0f), new Vector3(-1f, 0f, 0f)).get(0).getOrigin());
        scene.destroyNode(cylinder);

        SceneNode cone = colliderNode("cone", Vector3.ZERO);
        collider(cone).createConeShape().setRadius(1f).setHeight(2f);
        // at y = 0, halfway up, the cone's radius is 0.5; its side's normal leans up
        Ray2 side = world.rayCast(new Vector3(10f, 0f, 0f), new Vector3(-1f, 0f, 0f)).get(0);
        assertVector(new Vector3(0.5f, 0f, 0f), side.getOrigin());
        assertVector(new Vector3(2f, 1f, 0f).normalize(), side.getDirection());
    }
}
