/*
 * Places an empty scene node carrying a plane physics body, so rays can be traced against a plane
 * with a given position and normal. The constructor creates the node and the body between the
 * kit's context switches. hitTest turns a screen point into a world segment, and getLabelInfo
 * traces that segment and reports the first hit whose body's node carries this renderer's name, so
 * setName must be called before hits can match. update re-poses the node only when pendingUpdate
 * is set, rotating it from the starting normal to the current one.
 */
package com.lib.hwar.layerrender;

import android.util.Log;

import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXPhysicsBody;
import com.huawei.igraphicskit.IGFXPhysicsPlane;
import com.huawei.igraphicskit.IGFXPhysicsWorld;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXTransform;
import com.huawei.igraphicskit.IGFXVector3;
import com.huawei.igraphicskit.RayTraceResultVector;
import com.huawei.igraphicskit.ShapeListVector;

/**
 * A physics plane collider used for ray hit tests.
 */
public class RulerPlaneCollider extends ArRulerRenderer {
    private static final String TAG10 = "ArRulerPlaneCollider";

    private IGFXVector3 startNormal = null;

    private boolean pendingUpdate = false;

    private IGFXVector3 planeNormal = null;

    private IGFXPhysicsBody planeBody = null;

    private IGFXPhysicsWorld physicsWorld = null;

    private IGFXNode node = null;

    private IGFXVector3 position = null;

    public RulerPlaneCollider(GraphicsKitBaseRender context, IGFXVector3 pos, IGFXVector3 normal) {
        super();
        // Any null input returns before the kit, scene, node and physics body are set, leaving
        // them all null.
        if (context == null || pos == null || normal == null) {
            Log.e(TAG10, "construction input null");
            return;
        }

        this.kit = context.getKit();
        this.scene = context.getScene();
        this.context = context;

        rendererType = RendererType.PLANE_COLLIDER;

        // The kit objects below are created between this switch and the SwitchContextToOrigin call
        // at the end.
        kit.SwitchContextToiGraphicsKit();

        rootNode = new IGFXEmptyNode();

        createNode(pos);

        startNormal = normal;
        planeNormal = normal;

        position = pos;
        rootNode.addChild(node);

        createPhysicsBody();
        setDebugDrawEnabled(false);
        kit.SwitchContextToOrigin();
    }

    private void createNode(IGFXVector3 pos) {
        // The node is an instance of the Empty asset bundle, reset to identity and then moved to
        // pos; a null result leaves the node unset.
        node = context.getAssetBundle("Empty").instantiateAllAssets();

        if (node != null) {
            node.setTransform(IGFXTransform.getIDENTITY());
            node.setPosition(pos);
        }
    }

    private void setDebugDrawEnabled(boolean enable) {
        physicsWorld.setDebugDrawerEnabled(enable);
    }

    private void createPhysicsBody() {
        physicsWorld = scene.getPhysicsWorld();
        // Gravity is set on the scene's whole physics world, not only on this body.
        physicsWorld.setGravity(new IGFXVector3(0f, 0f, 0f));

        //create a plane body
        ShapeListVector planeShapeList = new ShapeListVector();
        IGFXPhysicsPlane plane = new IGFXPhysicsPlane();
        plane.setNormal(planeNormal);
        planeShapeList.add(plane);

        planeBody = new IGFXPhysicsBody(node, planeShapeList, 0,
                IGFXTransform.getIDENTITY(), (short) 1, (short) 1);
        planeBody.setGravityEnabled(false);
        planeBody.setKinematicEnabled(true);
        planeBody.enableAutoDeactivate(false);

        if (node != null) {
            node.setPhysicsBody(planeBody);
        }

        // The shape list is released once the body has been built from it.
        planeShapeList.delete();
    }

    @Override
    public void update() {
        if (!pendingUpdate) {
            return;
        }

        if (startNormal == null || planeNormal == null || position == null) {
            return;
        }

        pendingUpdate = false;

        // The rotation that takes startNormal onto planeNormal; both start out as the
        // constructor's normal.
        IGFXQuaternion orientation = GraphicsKitUtils.quaternionBetween(startNormal, planeNormal);

        //set position
        if (node != null) {
            node.setPosition(position);
            node.setOrientation(orientation);
        }
    }

    @Override
    public void release() {
        super.release();

        if (planeBody != null) {
            planeBody.delete();
            // Setting the field to null makes hasPhysicsBody report false after release.
            planeBody = null;
        }
    }

    @Override
    public LabelInfo getLabelInfo(IGFXVector3 pos0, IGFXVector3 pos1) {
        if (pos0 == null || pos1 == null) {
            return new LabelInfo(false);
        }

        IGFXPhysicsWorld physicsWorld = scene.getPhysicsWorld();

        // Lists every body the segment from pos0 to pos1 crosses; the loop returns the first hit
        // attached to a node whose name matches this renderer's, skipping null results, null
        // bodies and null names.
        RayTraceResultVector rltVec = physicsWorld.rayTraceList(pos0, pos1);

        long size = rltVec.size();
        for (int index = 0; index < size; index++) {
            final IGFXPhysicsWorld.IGFXRayTraceResult rayResult = rltVec.get(index);

            if (rayResult == null) {
                continue;
            }

            IGFXPhysicsBody physicsBody = rayResult.getPhysicsBody();
            if (physicsBody == null) {
                continue;
            }

            IGFXNode node = physicsBody.getAttachedNode();
            if (node == null || node.getName() == null) {
                continue;
            }

            if (rayResult.getHit() && node.getName().equals(getName())) {
                LabelInfo labelInfo = new LabelInfo(
                        rayResult.getHit(),
                        rayResult.getPosition(),
                        rayResult.getNormal(), getName()
                );

                // The result vector is released on both the match path and the no-match path
                // below.
                rltVec.delete();

                return labelInfo;
            }
        }

        rltVec.delete();

        return new LabelInfo(false);
    }

    @Override
    public void setName(String name) {
        if (name == null) {
            Log.d(TAG10, "set name input null");
            return;
        }
        this.name = name;

        if (node != null) {
            // getLabelInfo compares hit nodes by this name, so naming the node is what lets hits
            // on this plane be recognized.
            node.setName(name);
        }
    }

    public boolean hasPhysicsBody() {
        return planeBody != null;
    }

    /**
     * get plane normal
     */
    public IGFXVector3 getPlaneNormal() {
        return planeNormal;
    }

    /**
     * get plane position
     */
    public IGFXVector3 getPosition() {
        return position;
    }

    public RendererType getRendererType() {
        return rendererType;
    }

    public LabelInfo hitTest(float x , float y) {
        GraphicsKitUtils.Ray2 ray = context.screenToWorldRay(x, y, -1);

        IGFXVector3 start = ray.getOrigin();
        IGFXVector3 end = ray.getDirection();
        // end becomes start + 100 * (direction - start): with origin (0,0,0) and direction
        // (0,0,-1), the segment ends at (0,0,-100). The vector returned by getDirection is
        // modified in place.
        end.subtract(start);
        end.multiply(100.0f);
        end.add(start);
        return getLabelInfo(start, end);
    }
}
