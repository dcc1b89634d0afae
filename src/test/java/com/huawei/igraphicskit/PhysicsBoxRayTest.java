package com.huawei.igraphicskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rays against a box body of the graphics kit's physics world: the box turns with its node. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsBoxRayTest {
    @Test
    public void aRayEntersTheTurnedBoxAtItsNearFaceAndMissesBesideIt() {
        IGFXScene scene = new IGFXScene(new IGFXKit(null));
        IGFXEmptyNode node = new IGFXEmptyNode();
        scene.getRootNode().addChild(node);
        node.setPosition(new IGFXVector3(0f, 0f, -5f));
        // a quarter turn about y: the box's long x side now lies along z
        node.setOrientation(new IGFXQuaternion(new IGFXRadians((float) (Math.PI / 2)), IGFXVector3.UNIT_Y));
        IGFXPhysicsBox box = new IGFXPhysicsBox();
        box.setExtents(new IGFXVector3(1f, 0.5f, 0.25f));
        ShapeListVector shapes = new ShapeListVector();
        shapes.add(box);
        new IGFXPhysicsBody(node, shapes, 0, IGFXTransform.getIDENTITY(), (short) 1, (short) 1);

        IGFXPhysicsWorld.IGFXRayTraceResult hit =
                scene.getPhysicsWorld().rayTrace(new IGFXVector3(0f, 0f, 0f), new IGFXVector3(0f, 0f, -10f));
        assertTrue(hit.getHit());
        assertEquals(-4f, hit.getPosition().z, 1e-4f);
        assertEquals(1f, hit.getNormal().z, 1e-4f);
        assertFalse(scene.getPhysicsWorld()
                .rayTrace(new IGFXVector3(0.5f, 0f, 0f), new IGFXVector3(0.5f, 0f, -10f)).getHit());
    }
}
