// Part of the scene kit's render-engine stand-in (see Engine): a scene's physics world: its gravity
// and debug flags, ray casts and sweeps against the collider shapes.
package com.huawei.hms.scene.api.impl.render;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.IPhysicsWorldApi;
import com.huawei.hms.scene.api.render.model.RayCastResultPrimitive;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

final class PhysicsWorldApi implements IPhysicsWorldApi {
    private final Engine engine;

    PhysicsWorldApi(Engine engine) {
        this.engine = engine;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    private Engine.WorldObject world(long handle) {
        return engine.find(handle, Engine.WorldObject.class);
    }

    @Override
    public RayCastResultPrimitive[] sweepCast(long handle, long nodeHandle, Vector3 fromPosition, Quaternion fromRotation,
        Vector3 toPosition, Quaternion toRotation) {
        Engine.WorldObject world = world(handle);
        Engine.NodeObject node = engine.node(nodeHandle);
        if (world == null || node == null) {
            return new RayCastResultPrimitive[0];
        }
        // The from and to rotations are not passed on, so this stub sweeps the node's shape along
        // the positions only, whereas the kit's sweep also takes the node's rotation at both ends.
        return engine.sweepCast(world.scene, node, fromPosition, toPosition);
    }

    @Override
    public void setDebugMode(long handle, int mode) {
        Engine.WorldObject world = world(handle);
        if (world != null) {
            world.debugMode = mode;
        }
    }

    @Override
    public RayCastResultPrimitive[] rayCast(long handle, Vector3 origin, Vector3 direction) {
        Engine.WorldObject world = world(handle);
        if (world == null || direction.length() == 0f) {
            return new RayCastResultPrimitive[0];
        }
        return engine.rayCast(world.scene, origin, direction, Float.MAX_VALUE, null);
    }

    @Override
    public void setDefaultGravity(long handle) {
        setGravity(handle, -9.8f);
    }

    @Override
    public void setGravity(long handle, float gravity) {
        Engine.WorldObject world = world(handle);
        if (world != null) {
            world.gravity = gravity;
        }
    }
}
