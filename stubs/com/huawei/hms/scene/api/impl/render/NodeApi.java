/*
 * Passes the scene kit's node calls to the one Engine given at construction and keeps no state of
 * its own. Each setting's getter and setter use the same key, so a getter returns what Engine
 * holds under the key its matching setter writes. The five constraint type getters do not look at
 * the node and return fixed numbers, and asBinder returns null.
 */
package com.huawei.hms.scene.api.impl.render;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.INodeApi;
import com.huawei.hms.scene.math.Box;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Ray;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

/**
 * The engine stand-in's node calls (see RenderApiCreator). Components are addressed by their node's
 * handle; their settings are kept in the node ("component.Setting" keys, defaults in Engine). The
 * calls that do more than keep a setting go to Engine.
 */
final class NodeApi implements INodeApi {
    private final Engine engine;

    NodeApi(Engine engine) {
        this.engine = engine;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public boolean animatorIsRecycle(long handle) {
        return engine.getBoolean(handle, "animator.Recycle");
    }

    @Override
    public void animatorApply(long handle, boolean arg1) {
        engine.animatorApply(handle, arg1);
    }

    @Override
    public String[] animatorGetAnimations(long handle) {
        return engine.animatorGetAnimations(handle);
    }

    @Override
    public float animatorGetSpeed(long handle) {
        return engine.getFloat(handle, "animator.Speed");
    }

    @Override
    public String animatorGetCurrentAnimation(long handle) {
        return engine.getString(handle, "animator.CurrentAnimation");
    }

    @Override
    public int animatorGetStatus(long handle) {
        return engine.getInt(handle, "animator.Status");
    }

    @Override
    public boolean animatorIsInverse(long handle) {
        return engine.getBoolean(handle, "animator.Inverse");
    }

    @Override
    public void animatorPause(long handle) {
        engine.animatorPause(handle);
    }

    @Override
    public void animatorPlay(long handle, String arg1) {
        engine.animatorPlay(handle, arg1);
    }

    @Override
    public void animatorSetInverse(long handle, boolean arg1) {
        engine.set(handle, "animator.Inverse", arg1);
    }

    @Override
    public void animatorSetSpeed(long handle, float arg1) {
        engine.set(handle, "animator.Speed", arg1);
    }

    @Override
    public void animatorSetRecycle(long handle, boolean arg1) {
        engine.set(handle, "animator.Recycle", arg1);
    }

    @Override
    public void animatorStep(long handle, float arg1) {
        engine.animatorStep(handle, arg1);
    }

    @Override
    public void animatorStop(long handle) {
        engine.animatorStop(handle);
    }

    @Override
    public boolean addAnimatorComponent(long handle) {
        return engine.addComponent(handle, "animator");
    }

    @Override
    public void removeAnimatorComponent(long handle) {
        engine.removeComponent(handle, "animator");
    }

    @Override
    public boolean hasAnimatorComponent(long handle) {
        return engine.hasComponent(handle, "animator");
    }

    @Override
    public boolean addCameraComponent(long handle) {
        return engine.addComponent(handle, "camera");
    }

    @Override
    public void removeCameraComponent(long handle) {
        engine.removeComponent(handle, "camera");
    }

    @Override
    public boolean hasCameraComponent(long handle) {
        return engine.hasComponent(handle, "camera");
    }

    @Override
    public boolean addColliderComponent(long handle) {
        return engine.addComponent(handle, "collider");
    }

    @Override
    public void removeColliderComponent(long handle) {
        engine.removeComponent(handle, "collider");
    }

    @Override
    public boolean hasColliderComponent(long handle) {
        return engine.hasComponent(handle, "collider");
    }

    @Override
    public boolean addConeTwistConstraintComponent(long handle) {
        return engine.addComponent(handle, "coneTwistConstraint");
    }

    @Override
    public void removeConeTwistConstraintComponent(long handle) {
        engine.removeComponent(handle, "coneTwistConstraint");
    }

    @Override
    public boolean hasConeTwistConstraintComponent(long handle) {
        return engine.hasComponent(handle, "coneTwistConstraint");
    }

    @Override
    public boolean addFixedConstraintComponent(long handle) {
        return engine.addComponent(handle, "fixedConstraint");
    }

    @Override
    public void removeFixedConstraintComponent(long handle) {
        engine.removeComponent(handle, "fixedConstraint");
    }

    @Override
    public boolean hasFixedConstraintComponent(long handle) {
        return engine.hasComponent(handle, "fixedConstraint");
    }

    @Override
    public boolean addFluidComponent(long handle) {
        return engine.addComponent(handle, "fluid");
    }

    @Override
    public void removeFluidComponent(long handle) {
        engine.removeComponent(handle, "fluid");
    }

    @Override
    public boolean hasFluidComponent(long handle) {
        return engine.hasComponent(handle, "fluid");
    }

    @Override
    public boolean addGeneric6DOFConstraintComponent(long handle) {
        return engine.addComponent(handle, "generic6DOFConstraint");
    }

    @Override
    public void removeGeneric6DOFConstraintComponent(long handle) {
        engine.removeComponent(handle, "generic6DOFConstraint");
    }

    @Override
    public boolean hasGeneric6DOFConstraintComponent(long handle) {
        return engine.hasComponent(handle, "generic6DOFConstraint");
    }

    @Override
    public boolean addHingeConstraintComponent(long handle) {
        return engine.addComponent(handle, "hingeConstraint");
    }

    @Override
    public void removeHingeConstraintComponent(long handle) {
        engine.removeComponent(handle, "hingeConstraint");
    }

    @Override
    public boolean hasHingeConstraintComponent(long handle) {
        return engine.hasComponent(handle, "hingeConstraint");
    }

    @Override
    public boolean addLightComponent(long handle) {
        return engine.addComponent(handle, "light");
    }

    @Override
    public void removeLightComponent(long handle) {
        engine.removeComponent(handle, "light");
    }

    @Override
    public boolean hasLightComponent(long handle) {
        return engine.hasComponent(handle, "light");
    }

    @Override
    public boolean addPoint2PointConstraintComponent(long handle) {
        return engine.addComponent(handle, "point2PointConstraint");
    }

    @Override
    public void removePoint2PointConstraintComponent(long handle) {
        engine.removeComponent(handle, "point2PointConstraint");
    }

    @Override
    public boolean hasPoint2PointConstraintComponent(long handle) {
        return engine.hasComponent(handle, "point2PointConstraint");
    }

    @Override
    public boolean hasRenderableComponent(long handle) {
        return engine.hasComponent(handle, "renderable");
    }

    @Override
    public void removeRenderableComponent(long handle) {
        engine.removeComponent(handle, "renderable");
    }

    @Override
    public boolean addRigidBodyComponent(long handle) {
        return engine.addComponent(handle, "rigidBody");
    }

    @Override
    public void removeRigidBodyComponent(long handle) {
        engine.removeComponent(handle, "rigidBody");
    }

    @Override
    public boolean hasRigidBodyComponent(long handle) {
        return engine.hasComponent(handle, "rigidBody");
    }

    @Override
    public void removeTransformComponent(long handle) {
        engine.removeComponent(handle, "transform");
    }

    @Override
    public boolean hasTransformComponent(long handle) {
        return engine.hasComponent(handle, "transform");
    }

    @Override
    public boolean addTransformComponent(long handle) {
        return engine.addComponent(handle, "transform");
    }

    @Override
    public boolean addSpringConstraintComponent(long handle) {
        return engine.addComponent(handle, "springConstraint");
    }

    @Override
    public void removeSpringConstraintComponent(long handle) {
        engine.removeComponent(handle, "springConstraint");
    }

    @Override
    public boolean hasSpringConstraintComponent(long handle) {
        return engine.hasComponent(handle, "springConstraint");
    }

    @Override
    public float cameraGetTopClipPlane(long handle) {
        return engine.getFloat(handle, "camera.TopClipPlane");
    }

    @Override
    public float cameraGetAspect(long handle) {
        return engine.getFloat(handle, "camera.Aspect");
    }

    @Override
    public float cameraGetFov(long handle) {
        return engine.getFloat(handle, "camera.Fov");
    }

    @Override
    public float cameraGetNearClipPlane(long handle) {
        return engine.getFloat(handle, "camera.NearClipPlane");
    }

    @Override
    public float cameraGetFarClipPlane(long handle) {
        return engine.getFloat(handle, "camera.FarClipPlane");
    }

    @Override
    public int cameraGetProjectionMode(long handle) {
        return engine.getInt(handle, "camera.ProjectionMode");
    }

    @Override
    public float cameraGetRightClipPlane(long handle) {
        return engine.getFloat(handle, "camera.RightClipPlane");
    }

    @Override
    public boolean cameraIsActive(long handle) {
        return engine.getBoolean(handle, "camera.Active");
    }

    @Override
    public Ray cameraScreenPointToRay(long handle, Vector2 arg1) {
        return engine.cameraScreenPointToRay(handle, arg1);
    }

    @Override
    public void cameraSetActive(long handle, boolean arg1) {
        engine.cameraSetActive(handle, arg1);
    }

    @Override
    public void cameraSetFov(long handle, float arg1) {
        engine.set(handle, "camera.Fov", arg1);
    }

    @Override
    public void cameraSetAspect(long handle, float arg1) {
        engine.set(handle, "camera.Aspect", arg1);
    }

    @Override
    public void cameraSetFarClipPlane(long handle, float arg1) {
        engine.set(handle, "camera.FarClipPlane", arg1);
    }

    @Override
    public void cameraSetNearClipPlane(long handle, float arg1) {
        engine.set(handle, "camera.NearClipPlane", arg1);
    }

    @Override
    public void cameraSetProjectionMode(long handle, int arg1) {
        engine.set(handle, "camera.ProjectionMode", arg1);
    }

    @Override
    public void cameraSetProjection(long handle, Matrix4 arg1) {
        engine.set(handle, "camera.Projection", arg1);
    }

    @Override
    public void cameraSetRightClipPlane(long handle, float arg1) {
        engine.set(handle, "camera.RightClipPlane", arg1);
    }

    @Override
    public void cameraSetTopClipPlane(long handle, float arg1) {
        engine.set(handle, "camera.TopClipPlane", arg1);
    }

    @Override
    public long colliderCreateBoxShape(long handle) {
        return engine.colliderCreateBoxShape(handle);
    }

    @Override
    public long colliderCreateCapsuleShape(long handle) {
        return engine.colliderCreateCapsuleShape(handle);
    }

    @Override
    public long colliderCreateConeShape(long handle) {
        return engine.colliderCreateConeShape(handle);
    }

    @Override
    public long colliderCreatePlaneShape(long handle) {
        return engine.colliderCreatePlaneShape(handle);
    }

    @Override
    public long colliderCreateCylinderShape(long handle) {
        return engine.colliderCreateCylinderShape(handle);
    }

    @Override
    public long colliderCreateSphereShape(long handle) {
        return engine.colliderCreateSphereShape(handle);
    }

    @Override
    public float coneTwistConstraintGetSpanY(long handle) {
        return engine.getFloat(handle, "coneTwistConstraint.SpanY");
    }

    @Override
    public Vector3 coneTwistConstraintGetFramePositionInA(long handle) {
        return engine.getVector3(handle, "coneTwistConstraint.FramePositionInA");
    }

    @Override
    public Vector3 coneTwistConstraintGetFramePositionInB(long handle) {
        return engine.getVector3(handle, "coneTwistConstraint.FramePositionInB");
    }

    @Override
    public Quaternion coneTwistConstraintGetFrameRotationInB(long handle) {
        return engine.getQuaternion(handle, "coneTwistConstraint.FrameRotationInB");
    }

    @Override
    public Quaternion coneTwistConstraintGetFrameRotationInA(long handle) {
        return engine.getQuaternion(handle, "coneTwistConstraint.FrameRotationInA");
    }

    @Override
    public float coneTwistConstraintGetSpanTwist(long handle) {
        return engine.getFloat(handle, "coneTwistConstraint.SpanTwist");
    }

    @Override
    public float coneTwistConstraintGetSpanX(long handle) {
        return engine.getFloat(handle, "coneTwistConstraint.SpanX");
    }

    @Override
    public void coneTwistConstraintSetFramePositionInA(long handle, Vector3 arg1) {
        engine.set(handle, "coneTwistConstraint.FramePositionInA", arg1);
    }

    @Override
    public void coneTwistConstraintSetFramePositionInB(long handle, Vector3 arg1) {
        engine.set(handle, "coneTwistConstraint.FramePositionInB", arg1);
    }

    @Override
    public void coneTwistConstraintSetFrameRotationInA(long handle, Quaternion arg1) {
        engine.set(handle, "coneTwistConstraint.FrameRotationInA", arg1);
    }

    @Override
    public void coneTwistConstraintSetSpanTwist(long handle, float arg1) {
        engine.set(handle, "coneTwistConstraint.SpanTwist", arg1);
    }

    @Override
    public void coneTwistConstraintSetFrameRotationInB(long handle, Quaternion arg1) {
        engine.set(handle, "coneTwistConstraint.FrameRotationInB", arg1);
    }

    @Override
    public void coneTwistConstraintSetSpanX(long handle, float arg1) {
        engine.set(handle, "coneTwistConstraint.SpanX", arg1);
    }

    @Override
    public void coneTwistConstraintSetSpanY(long handle, float arg1) {
        engine.set(handle, "coneTwistConstraint.SpanY", arg1);
    }

    @Override
    public long coneTwistConstraintGetNodeA(long handle) {
        return engine.getLong(handle, "coneTwistConstraint.NodeA");
    }

    @Override
    public long coneTwistConstraintGetNodeB(long handle) {
        return engine.getLong(handle, "coneTwistConstraint.NodeB");
    }

    @Override
    public int coneTwistConstraintGetType(long handle) {
        return 4; // Constraint.ConstraintType.CONE_TWIST
    }

    @Override
    public void coneTwistConstraintSetNodeA(long handle, long arg1) {
        engine.set(handle, "coneTwistConstraint.NodeA", arg1);
    }

    @Override
    public void coneTwistConstraintSetNodeB(long handle, long arg1) {
        engine.set(handle, "coneTwistConstraint.NodeB", arg1);
    }

    @Override
    public void fixedConstraintSetFrameRotationInA(long handle, Quaternion arg1) {
        engine.set(handle, "fixedConstraint.FrameRotationInA", arg1);
    }

    @Override
    public Vector3 fixedConstraintGetFramePositionInA(long handle) {
        return engine.getVector3(handle, "fixedConstraint.FramePositionInA");
    }

    @Override
    public Vector3 fixedConstraintGetFramePositionInB(long handle) {
        return engine.getVector3(handle, "fixedConstraint.FramePositionInB");
    }

    @Override
    public Quaternion fixedConstraintGetFrameRotationInB(long handle) {
        return engine.getQuaternion(handle, "fixedConstraint.FrameRotationInB");
    }

    @Override
    public Quaternion fixedConstraintGetFrameRotationInA(long handle) {
        return engine.getQuaternion(handle, "fixedConstraint.FrameRotationInA");
    }

    @Override
    public void fixedConstraintSetFramePositionInA(long handle, Vector3 arg1) {
        engine.set(handle, "fixedConstraint.FramePositionInA", arg1);
    }

    @Override
    public void fixedConstraintSetFramePositionInB(long handle, Vector3 arg1) {
        engine.set(handle, "fixedConstraint.FramePositionInB", arg1);
    }

    @Override
    public void fixedConstraintSetFrameRotationInB(long handle, Quaternion arg1) {
        engine.set(handle, "fixedConstraint.FrameRotationInB", arg1);
    }

    @Override
    public long fixedConstraintGetNodeA(long handle) {
        return engine.getLong(handle, "fixedConstraint.NodeA");
    }

    @Override
    public long fixedConstraintGetNodeB(long handle) {
        return engine.getLong(handle, "fixedConstraint.NodeB");
    }

    @Override
    public int fixedConstraintGetType(long handle) {
        return 0; // Constraint.ConstraintType.FIXED
    }

    @Override
    public void fixedConstraintSetNodeA(long handle, long arg1) {
        engine.set(handle, "fixedConstraint.NodeA", arg1);
    }

    @Override
    public void fixedConstraintSetNodeB(long handle, long arg1) {
        engine.set(handle, "fixedConstraint.NodeB", arg1);
    }

    @Override
    public void addOrReduceFluid(long handle, int arg1, float arg2) {
        engine.addOrReduceFluid(handle, arg1, arg2);
    }

    @Override
    public void applyForce(long handle, Vector3 arg1, Vector3 arg2) {
        engine.applyForce(handle, arg1, arg2);
    }

    @Override
    public void setBoundaryFile(long handle, String arg1) {
        engine.setBoundaryFile(handle, arg1);
    }

    @Override
    public void setFluidVolume(long handle, float arg1) {
        engine.setFluidVolume(handle, arg1);
    }

    @Override
    public void setFluidGravity(long handle, Vector3 arg1) {
        engine.setFluidGravity(handle, arg1);
    }

    @Override
    public void setGesture(long handle, float arg1, float arg2) {
        engine.setGesture(handle, arg1, arg2);
    }

    @Override
    public void addChild(long handle, long arg1) {
        engine.addChild(handle, arg1);
    }

    @Override
    public Box getBoundingBox(long handle) {
        return engine.getBoundingBox(handle);
    }

    @Override
    public long[] getChildren(long handle) {
        return engine.getChildren(handle);
    }

    @Override
    public long getHandle(long handle) {
        return engine.getHandle(handle);
    }

    @Override
    public String getName(long handle) {
        return engine.getName(handle);
    }

    @Override
    public long getParent(long handle) {
        return engine.getParent(handle);
    }

    @Override
    public boolean isActive(long handle) {
        return engine.isActive(handle);
    }

    @Override
    public void setActive(long handle, boolean arg1) {
        engine.setActive(handle, arg1);
    }

    @Override
    public long fluidCreateSdfBoxShape(long handle) {
        return engine.fluidCreateSdfBoxShape(handle);
    }

    @Override
    public long fluidCreateSdfCylinderShape(long handle) {
        return engine.fluidCreateSdfCylinderShape(handle);
    }

    @Override
    public long fluidCreateSdfPyramidShape(long handle) {
        return engine.fluidCreateSdfPyramidShape(handle);
    }

    @Override
    public long fluidCreateSdfSphereShape(long handle) {
        return engine.fluidCreateSdfSphereShape(handle);
    }

    @Override
    public Vector3 generic6DOFConstraintGetLinearLowerLimit(long handle) {
        return engine.getVector3(handle, "generic6DOFConstraint.LinearLowerLimit");
    }

    @Override
    public Vector3 generic6DOFConstraintGetAngularLowerLimit(long handle) {
        return engine.getVector3(handle, "generic6DOFConstraint.AngularLowerLimit");
    }

    @Override
    public Vector3 generic6DOFConstraintGetAngularUpperLimit(long handle) {
        return engine.getVector3(handle, "generic6DOFConstraint.AngularUpperLimit");
    }

    @Override
    public Vector3 generic6DOFConstraintGetFramePositionInB(long handle) {
        return engine.getVector3(handle, "generic6DOFConstraint.FramePositionInB");
    }

    @Override
    public Vector3 generic6DOFConstraintGetFramePositionInA(long handle) {
        return engine.getVector3(handle, "generic6DOFConstraint.FramePositionInA");
    }

    @Override
    public Quaternion generic6DOFConstraintGetFrameRotationInA(long handle) {
        return engine.getQuaternion(handle, "generic6DOFConstraint.FrameRotationInA");
    }

    @Override
    public Quaternion generic6DOFConstraintGetFrameRotationInB(long handle) {
        return engine.getQuaternion(handle, "generic6DOFConstraint.FrameRotationInB");
    }

    @Override
    public Vector3 generic6DOFConstraintGetLinearUpperLimit(long handle) {
        return engine.getVector3(handle, "generic6DOFConstraint.LinearUpperLimit");
    }

    @Override
    public void generic6DOFConstraintSetAngularLowerLimit(long handle, Vector3 arg1) {
        engine.set(handle, "generic6DOFConstraint.AngularLowerLimit", arg1);
    }

    @Override
    public void generic6DOFConstraintSetAngularUpperLimit(long handle, Vector3 arg1) {
        engine.set(handle, "generic6DOFConstraint.AngularUpperLimit", arg1);
    }

    @Override
    public void generic6DOFConstraintSetFramePositionInB(long handle, Vector3 arg1) {
        engine.set(handle, "generic6DOFConstraint.FramePositionInB", arg1);
    }

    @Override
    public void generic6DOFConstraintSetFramePositionInA(long handle, Vector3 arg1) {
        engine.set(handle, "generic6DOFConstraint.FramePositionInA", arg1);
    }

    @Override
    public void generic6DOFConstraintSetFrameRotationInA(long handle, Quaternion arg1) {
        engine.set(handle, "generic6DOFConstraint.FrameRotationInA", arg1);
    }

    @Override
    public void generic6DOFConstraintSetFrameRotationInB(long handle, Quaternion arg1) {
        engine.set(handle, "generic6DOFConstraint.FrameRotationInB", arg1);
    }

    @Override
    public void generic6DOFConstraintSetLinearUpperLimit(long handle, Vector3 arg1) {
        engine.set(handle, "generic6DOFConstraint.LinearUpperLimit", arg1);
    }

    @Override
    public void generic6DOFConstraintSetLinearLowerLimit(long handle, Vector3 arg1) {
        engine.set(handle, "generic6DOFConstraint.LinearLowerLimit", arg1);
    }

    @Override
    public long generic6DOFConstraintGetNodeA(long handle) {
        return engine.getLong(handle, "generic6DOFConstraint.NodeA");
    }

    @Override
    public long generic6DOFConstraintGetNodeB(long handle) {
        return engine.getLong(handle, "generic6DOFConstraint.NodeB");
    }

    @Override
    public int generic6DOFConstraintGetType(long handle) {
        return 3; // Constraint.ConstraintType.GENERIC_6_DOF
    }

    @Override
    public void generic6DOFConstraintSetNodeA(long handle, long arg1) {
        engine.set(handle, "generic6DOFConstraint.NodeA", arg1);
    }

    @Override
    public void generic6DOFConstraintSetNodeB(long handle, long arg1) {
        engine.set(handle, "generic6DOFConstraint.NodeB", arg1);
    }

    @Override
    public void hingeConstraintSetAxisA(long handle, Vector3 arg1) {
        engine.set(handle, "hingeConstraint.AxisA", arg1);
    }

    @Override
    public Vector3 hingeConstraintGetAxisA(long handle) {
        return engine.getVector3(handle, "hingeConstraint.AxisA");
    }

    @Override
    public Vector3 hingeConstraintGetAxisB(long handle) {
        return engine.getVector3(handle, "hingeConstraint.AxisB");
    }

    @Override
    public Vector3 hingeConstraintGetPivotA(long handle) {
        return engine.getVector3(handle, "hingeConstraint.PivotA");
    }

    @Override
    public float hingeConstraintGetLowerLimit(long handle) {
        return engine.getFloat(handle, "hingeConstraint.LowerLimit");
    }

    @Override
    public Vector3 hingeConstraintGetPivotB(long handle) {
        return engine.getVector3(handle, "hingeConstraint.PivotB");
    }

    @Override
    public float hingeConstraintGetUpperLimit(long handle) {
        return engine.getFloat(handle, "hingeConstraint.UpperLimit");
    }

    @Override
    public void hingeConstraintSetAxisB(long handle, Vector3 arg1) {
        engine.set(handle, "hingeConstraint.AxisB", arg1);
    }

    @Override
    public void hingeConstraintSetLowerLimit(long handle, float arg1) {
        engine.set(handle, "hingeConstraint.LowerLimit", arg1);
    }

    @Override
    public void hingeConstraintSetPivotA(long handle, Vector3 arg1) {
        engine.set(handle, "hingeConstraint.PivotA", arg1);
    }

    @Override
    public void hingeConstraintSetUpperLimit(long handle, float arg1) {
        engine.set(handle, "hingeConstraint.UpperLimit", arg1);
    }

    @Override
    public void hingeConstraintSetPivotB(long handle, Vector3 arg1) {
        engine.set(handle, "hingeConstraint.PivotB", arg1);
    }

    @Override
    public long hingeConstraintGetNodeA(long handle) {
        return engine.getLong(handle, "hingeConstraint.NodeA");
    }

    @Override
    public long hingeConstraintGetNodeB(long handle) {
        return engine.getLong(handle, "hingeConstraint.NodeB");
    }

    @Override
    public int hingeConstraintGetType(long handle) {
        return 2; // Constraint.ConstraintType.HINGE
    }

    @Override
    public void hingeConstraintSetNodeA(long handle, long arg1) {
        engine.set(handle, "hingeConstraint.NodeA", arg1);
    }

    @Override
    public void hingeConstraintSetNodeB(long handle, long arg1) {
        engine.set(handle, "hingeConstraint.NodeB", arg1);
    }

    @Override
    public void lightSetInnerAndOuterCone(long handle, float arg1, float arg2) {
        engine.lightSetInnerAndOuterCone(handle, arg1, arg2);
    }

    @Override
    public Vector3 lightGetColor(long handle) {
        return engine.getVector3(handle, "light.Color");
    }

    @Override
    public float lightGetIntensity(long handle) {
        return engine.getFloat(handle, "light.Intensity");
    }

    @Override
    public boolean lightIsShadowCaster(long handle) {
        return engine.getBoolean(handle, "light.ShadowCaster");
    }

    @Override
    public int lightGetType(long handle) {
        return engine.getInt(handle, "light.Type");
    }

    @Override
    public void lightSetCastShadow(long handle, boolean arg1) {
        engine.set(handle, "light.ShadowCaster", arg1);
    }

    @Override
    public void lightSetColor(long handle, Vector3 arg1) {
        engine.set(handle, "light.Color", arg1);
    }

    @Override
    public void lightSetIntensity(long handle, float arg1) {
        engine.set(handle, "light.Intensity", arg1);
    }

    @Override
    public void lightSetType(long handle, int arg1) {
        engine.set(handle, "light.Type", arg1);
    }

    @Override
    public void planeRendererActivate(long handle, long arg1) {
        engine.planeRendererActivate(handle, arg1);
    }

    @Override
    public void planeRendererDeactivate(long handle, long arg1) {
        engine.planeRendererDeactivate(handle, arg1);
    }

    @Override
    public void planeRendererSetVertexBuffer(long handle, long arg1, float[] arg2) {
        engine.planeRendererSetVertexBuffer(handle, arg1, arg2);
    }

    @Override
    public void planeRendererSetIndexBuffer(long handle, long arg1, int[] arg2) {
        engine.planeRendererSetIndexBuffer(handle, arg1, arg2);
    }

    @Override
    public Vector3 point2PointConstraintGetPivotA(long handle) {
        return engine.getVector3(handle, "point2PointConstraint.PivotA");
    }

    @Override
    public Vector3 point2PointConstraintGetPivotB(long handle) {
        return engine.getVector3(handle, "point2PointConstraint.PivotB");
    }

    @Override
    public void point2PointConstraintSetPivotB(long handle, Vector3 arg1) {
        engine.set(handle, "point2PointConstraint.PivotB", arg1);
    }

    @Override
    public void point2PointConstraintSetPivotA(long handle, Vector3 arg1) {
        engine.set(handle, "point2PointConstraint.PivotA", arg1);
    }

    @Override
    public long point2PointConstraintGetNodeA(long handle) {
        return engine.getLong(handle, "point2PointConstraint.NodeA");
    }

    @Override
    public long point2PointConstraintGetNodeB(long handle) {
        return engine.getLong(handle, "point2PointConstraint.NodeB");
    }

    @Override
    public int point2PointConstraintGetType(long handle) {
        return 1; // Constraint.ConstraintType.POINT_2_POINT
    }

    @Override
    public void point2PointConstraintSetNodeA(long handle, long arg1) {
        engine.set(handle, "point2PointConstraint.NodeA", arg1);
    }

    @Override
    public void point2PointConstraintSetNodeB(long handle, long arg1) {
        engine.set(handle, "point2PointConstraint.NodeB", arg1);
    }

    @Override
    public boolean renderableIsShadowReceiver(long handle) {
        return engine.getBoolean(handle, "renderable.ShadowReceiver");
    }

    @Override
    public Box renderableGetBoundingBox(long handle) {
        return engine.renderableGetBoundingBox(handle);
    }

    @Override
    public boolean renderableIsOutline(long handle) {
        return engine.getBoolean(handle, "renderable.Outline");
    }

    @Override
    public boolean renderableIsShadowCaster(long handle) {
        return engine.getBoolean(handle, "renderable.ShadowCaster");
    }

    @Override
    public void renderableSetCastShadow(long handle, boolean arg1) {
        engine.set(handle, "renderable.ShadowCaster", arg1);
    }

    @Override
    public void renderableSetOutline(long handle, boolean arg1) {
        engine.set(handle, "renderable.Outline", arg1);
    }

    @Override
    public void renderableSetReceiveShadow(long handle, boolean arg1) {
        engine.set(handle, "renderable.ShadowReceiver", arg1);
    }

    @Override
    public Vector4 materialGetBaseColorFactor(long handle) {
        return engine.getVector4(handle, "material.BaseColorFactor");
    }

    @Override
    public boolean materialIsDepthWriteEnable(long handle) {
        return engine.getBoolean(handle, "material.DepthWriteEnable");
    }

    @Override
    public boolean materialIsBlendEnable(long handle) {
        return engine.getBoolean(handle, "material.BlendEnable");
    }

    @Override
    public void materialSetBaseColorFactor(long handle, Vector4 arg1) {
        engine.set(handle, "material.BaseColorFactor", arg1);
    }

    @Override
    public void materialSetBaseColorTexture(long handle, long arg1) {
        engine.set(handle, "material.BaseColorTexture", arg1);
    }

    @Override
    public void materialSetBlendEnable(long handle, boolean arg1) {
        engine.set(handle, "material.BlendEnable", arg1);
    }

    @Override
    public void materialSetBlendFunc(long handle, int arg1, int arg2, int arg3, int arg4) {
        engine.materialSetBlendFunc(handle, arg1, arg2, arg3, arg4);
    }

    @Override
    public void materialSetDepthWriteEnable(long handle, boolean arg1) {
        engine.set(handle, "material.DepthWriteEnable", arg1);
    }

    @Override
    public void rigidBodyApplyTorqueImpulse(long handle, Vector3 arg1) {
        engine.rigidBodyApplyTorqueImpulse(handle, arg1);
    }

    @Override
    public void rigidBodyApplyForce(long handle, Vector3 arg1, Vector3 arg2) {
        engine.rigidBodyApplyForce(handle, arg1, arg2);
    }

    @Override
    public void rigidBodyApplyImpulse(long handle, Vector3 arg1, Vector3 arg2) {
        engine.rigidBodyApplyImpulse(handle, arg1, arg2);
    }

    @Override
    public void rigidBodyApplyTorque(long handle, Vector3 arg1) {
        engine.rigidBodyApplyTorque(handle, arg1);
    }

    @Override
    public void rigidBodyApplyWorldForce(long handle, Vector3 arg1, Vector3 arg2) {
        engine.rigidBodyApplyWorldForce(handle, arg1, arg2);
    }

    @Override
    public void rigidBodyApplyWorldImpulse(long handle, Vector3 arg1, Vector3 arg2) {
        engine.rigidBodyApplyWorldImpulse(handle, arg1, arg2);
    }

    @Override
    public void rigidBodyApplyWorldTorque(long handle, Vector3 arg1) {
        engine.rigidBodyApplyWorldTorque(handle, arg1);
    }

    @Override
    public float rigidBodyGetAngularDamping(long handle) {
        return engine.getFloat(handle, "rigidBody.AngularDamping");
    }

    @Override
    public Vector3 rigidBodyGetAngularVelocity(long handle) {
        return engine.getVector3(handle, "rigidBody.AngularVelocity");
    }

    @Override
    public float rigidBodyGetCCDSphereRadius(long handle) {
        return engine.getFloat(handle, "rigidBody.CCDSphereRadius");
    }

    @Override
    public float rigidBodyGetCCDMotionThreshold(long handle) {
        return engine.getFloat(handle, "rigidBody.CCDMotionThreshold");
    }

    @Override
    public float rigidBodyGetFriction(long handle) {
        return engine.getFloat(handle, "rigidBody.Friction");
    }

    @Override
    public int rigidBodyGetGroup(long handle) {
        return engine.getInt(handle, "rigidBody.Group");
    }

    @Override
    public Vector3 rigidBodyGetLinearVelocity(long handle) {
        return engine.getVector3(handle, "rigidBody.LinearVelocity");
    }

    @Override
    public float rigidBodyGetLinearDamping(long handle) {
        return engine.getFloat(handle, "rigidBody.LinearDamping");
    }

    @Override
    public int rigidBodyGetMask(long handle) {
        return engine.getInt(handle, "rigidBody.Mask");
    }

    @Override
    public void rigidBodySetAngularVelocity(long handle, Vector3 arg1) {
        engine.set(handle, "rigidBody.AngularVelocity", arg1);
    }

    @Override
    public float rigidBodyGetRestitution(long handle) {
        return engine.getFloat(handle, "rigidBody.Restitution");
    }

    @Override
    public float rigidBodyGetMass(long handle) {
        return engine.getFloat(handle, "rigidBody.Mass");
    }

    @Override
    public boolean rigidBodyIsKinematic(long handle) {
        return engine.getBoolean(handle, "rigidBody.Kinematic");
    }

    @Override
    public void rigidBodySetAngularDamping(long handle, float arg1) {
        engine.set(handle, "rigidBody.AngularDamping", arg1);
    }

    @Override
    public void rigidBodySetCCDSphereRadius(long handle, float arg1) {
        engine.set(handle, "rigidBody.CCDSphereRadius", arg1);
    }

    @Override
    public void rigidBodySetCCDMotionThreshold(long handle, float arg1) {
        engine.set(handle, "rigidBody.CCDMotionThreshold", arg1);
    }

    @Override
    public void rigidBodySetFriction(long handle, float arg1) {
        engine.set(handle, "rigidBody.Friction", arg1);
    }

    @Override
    public void rigidBodySetKinematic(long handle, boolean arg1) {
        engine.set(handle, "rigidBody.Kinematic", arg1);
    }

    @Override
    public void rigidBodySetGroup(long handle, short arg1) {
        engine.set(handle, "rigidBody.Group", arg1);
    }

    @Override
    public void rigidBodySetLinearDamping(long handle, float arg1) {
        engine.set(handle, "rigidBody.LinearDamping", arg1);
    }

    @Override
    public void rigidBodySetLinearVelocity(long handle, Vector3 arg1) {
        engine.set(handle, "rigidBody.LinearVelocity", arg1);
    }

    @Override
    public void rigidBodySetMask(long handle, short arg1) {
        engine.set(handle, "rigidBody.Mask", arg1);
    }

    @Override
    public void rigidBodySetMass(long handle, float arg1) {
        engine.set(handle, "rigidBody.Mass", arg1);
    }

    @Override
    public void rigidBodySetRestitution(long handle, float arg1) {
        engine.set(handle, "rigidBody.Restitution", arg1);
    }

    @Override
    public void transformLookAt(long handle, Vector3 arg1, Vector3 arg2, Vector3 arg3) {
        engine.transformLookAt(handle, arg1, arg2, arg3);
    }

    @Override
    public Vector3 transformGetLocalPosition(long handle) {
        return engine.transformGetLocalPosition(handle);
    }

    @Override
    public Quaternion transformGetLocalRotation(long handle) {
        return engine.transformGetLocalRotation(handle);
    }

    @Override
    public Vector3 transformGetWorldPosition(long handle) {
        return engine.transformGetWorldPosition(handle);
    }

    @Override
    public Vector3 transformGetLocalScale(long handle) {
        return engine.transformGetLocalScale(handle);
    }

    @Override
    public Quaternion transformGetWorldRotation(long handle) {
        return engine.transformGetWorldRotation(handle);
    }

    @Override
    public Vector3 transformGetWorldScale(long handle) {
        return engine.transformGetWorldScale(handle);
    }

    @Override
    public void transformRotate(long handle, Quaternion arg1) {
        engine.transformRotate(handle, arg1);
    }

    @Override
    public void transformScale(long handle, Vector3 arg1) {
        engine.transformScale(handle, arg1);
    }

    @Override
    public void transformSetLocalPosition(long handle, Vector3 arg1) {
        engine.transformSetLocalPosition(handle, arg1);
    }

    @Override
    public void transformSetLocalScale(long handle, Vector3 arg1) {
        engine.transformSetLocalScale(handle, arg1);
    }

    @Override
    public void transformSetLocalRotation(long handle, Quaternion arg1) {
        engine.transformSetLocalRotation(handle, arg1);
    }

    @Override
    public void transformSetWorldPosition(long handle, Vector3 arg1) {
        engine.transformSetWorldPosition(handle, arg1);
    }

    @Override
    public void transformSetWorldRotation(long handle, Quaternion arg1) {
        engine.transformSetWorldRotation(handle, arg1);
    }

    @Override
    public void transformSetWorldTransform(long handle, Matrix4 arg1) {
        engine.transformSetWorldTransform(handle, arg1);
    }

    @Override
    public void transformSetWorldScale(long handle, Vector3 arg1) {
        engine.transformSetWorldScale(handle, arg1);
    }

    @Override
    public void transformTranslate(long handle, Vector3 arg1) {
        engine.transformTranslate(handle, arg1);
    }

    @Override
    public Quaternion springConstraintGetFrameRotationInA(long handle) {
        return engine.getQuaternion(handle, "springConstraint.FrameRotationInA");
    }

    @Override
    public Vector3 springConstraintGetAngularLowerLimit(long handle) {
        return engine.getVector3(handle, "springConstraint.AngularLowerLimit");
    }

    @Override
    public Vector3 springConstraintGetAngularUpperLimit(long handle) {
        return engine.getVector3(handle, "springConstraint.AngularUpperLimit");
    }

    @Override
    public float springConstraintGetDamping(long handle) {
        return engine.getFloat(handle, "springConstraint.Damping");
    }

    @Override
    public int springConstraintGetAxis(long handle) {
        return engine.getInt(handle, "springConstraint.Axis");
    }

    @Override
    public Vector3 springConstraintGetFramePositionInA(long handle) {
        return engine.getVector3(handle, "springConstraint.FramePositionInA");
    }

    @Override
    public Vector3 springConstraintGetFramePositionInB(long handle) {
        return engine.getVector3(handle, "springConstraint.FramePositionInB");
    }

    @Override
    public Quaternion springConstraintGetFrameRotationInB(long handle) {
        return engine.getQuaternion(handle, "springConstraint.FrameRotationInB");
    }

    @Override
    public Vector3 springConstraintGetLinearLowerLimit(long handle) {
        return engine.getVector3(handle, "springConstraint.LinearLowerLimit");
    }

    @Override
    public Vector3 springConstraintGetLinearUpperLimit(long handle) {
        return engine.getVector3(handle, "springConstraint.LinearUpperLimit");
    }

    @Override
    public void springConstraintSetAngularLowerLimit(long handle, Vector3 arg1) {
        engine.set(handle, "springConstraint.AngularLowerLimit", arg1);
    }

    @Override
    public float springConstraintGetStiffness(long handle) {
        return engine.getFloat(handle, "springConstraint.Stiffness");
    }

    @Override
    public void springConstraintSetAngularUpperLimit(long handle, Vector3 arg1) {
        engine.set(handle, "springConstraint.AngularUpperLimit", arg1);
    }

    @Override
    public void springConstraintSetAxis(long handle, int arg1) {
        engine.set(handle, "springConstraint.Axis", arg1);
    }

    @Override
    public void springConstraintSetFramePositionInA(long handle, Vector3 arg1) {
        engine.set(handle, "springConstraint.FramePositionInA", arg1);
    }

    @Override
    public void springConstraintSetDamping(long handle, float arg1) {
        engine.set(handle, "springConstraint.Damping", arg1);
    }

    @Override
    public void springConstraintSetFramePositionInB(long handle, Vector3 arg1) {
        engine.set(handle, "springConstraint.FramePositionInB", arg1);
    }

    @Override
    public void springConstraintSetStiffness(long handle, float arg1) {
        engine.set(handle, "springConstraint.Stiffness", arg1);
    }

    @Override
    public void springConstraintSetFrameRotationInB(long handle, Quaternion arg1) {
        engine.set(handle, "springConstraint.FrameRotationInB", arg1);
    }

    @Override
    public void springConstraintSetFrameRotationInA(long handle, Quaternion arg1) {
        engine.set(handle, "springConstraint.FrameRotationInA", arg1);
    }

    @Override
    public void springConstraintSetLinearLowerLimit(long handle, Vector3 arg1) {
        engine.set(handle, "springConstraint.LinearLowerLimit", arg1);
    }

    @Override
    public void springConstraintSetLinearUpperLimit(long handle, Vector3 arg1) {
        engine.set(handle, "springConstraint.LinearUpperLimit", arg1);
    }

    @Override
    public long springConstraintGetNodeA(long handle) {
        return engine.getLong(handle, "springConstraint.NodeA");
    }

    @Override
    public long springConstraintGetNodeB(long handle) {
        return engine.getLong(handle, "springConstraint.NodeB");
    }

    @Override
    public int springConstraintGetType(long handle) {
        return 5; // Constraint.ConstraintType.SPRING
    }

    @Override
    public void springConstraintSetNodeA(long handle, long arg1) {
        engine.set(handle, "springConstraint.NodeA", arg1);
    }

    @Override
    public void springConstraintSetNodeB(long handle, long arg1) {
        engine.set(handle, "springConstraint.NodeB", arg1);
    }
}
