// Part of the scene kit's render-engine stand-in (see Engine): the settings of collider and fluid
// shapes, one API for all their kinds (Shapes reads them for ray casts; defaults there).
package com.huawei.hms.scene.api.impl.render;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.IBoxShapeApi;
import com.huawei.hms.scene.api.render.ICapsuleShapeApi;
import com.huawei.hms.scene.api.render.IConeShapeApi;
import com.huawei.hms.scene.api.render.ICylinderShapeApi;
import com.huawei.hms.scene.api.render.IPlaneShapeApi;
import com.huawei.hms.scene.api.render.ISphereShapeApi;
import com.huawei.hms.scene.api.render.ISdfBoxShapeApi;
import com.huawei.hms.scene.api.render.ISdfCylinderShapeApi;
import com.huawei.hms.scene.api.render.ISdfPyramidShapeApi;
import com.huawei.hms.scene.api.render.ISdfSphereShapeApi;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * Keeps every shape setting in the Engine shape's settings map under a "shape." key, storing and
 * returning copies; an unknown handle or null value is ignored on set, and a missing setting falls
 * back to Shapes.defaultOf, then to zero or the quaternion (1, 0, 0, 0).
 */
final class ShapeApi implements IBoxShapeApi, ICapsuleShapeApi, IConeShapeApi, ICylinderShapeApi, IPlaneShapeApi, ISphereShapeApi, ISdfBoxShapeApi, ISdfCylinderShapeApi, ISdfPyramidShapeApi, ISdfSphereShapeApi {
    private final Engine engine;

    ShapeApi(Engine engine) {
        this.engine = engine;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    private Object get(long handle, String key) {
        Engine.ShapeObject shape = engine.find(handle, Engine.ShapeObject.class);
        Object value = shape == null ? null : shape.settings.get(key);
        return Engine.copy(value != null ? value : Shapes.defaultOf(key));
    }

    private void set(long handle, String key, Object value) {
        Engine.ShapeObject shape = engine.find(handle, Engine.ShapeObject.class);
        if (shape != null && value != null) {
            shape.settings.put(key, Engine.copy(value));
        }
    }

    @Override
    public Quaternion getOriginRotation(long handle) {
        Object value = get(handle, "shape.OriginRotation");
        return value instanceof Quaternion ? (Quaternion) value : new Quaternion(1f, 0f, 0f, 0f);
    }

    @Override
    public void setOriginRotation(long handle, Quaternion value) {
        set(handle, "shape.OriginRotation", value);
    }

    @Override
    public Vector3 getExtent(long handle) {
        Object value = get(handle, "shape.Extent");
        return value instanceof Vector3 ? (Vector3) value : new Vector3(0f, 0f, 0f);
    }

    @Override
    public void setExtent(long handle, Vector3 value) {
        set(handle, "shape.Extent", value);
    }

    @Override
    public Vector3 getNormal(long handle) {
        Object value = get(handle, "shape.Normal");
        return value instanceof Vector3 ? (Vector3) value : new Vector3(0f, 0f, 0f);
    }

    @Override
    public void setNormal(long handle, Vector3 value) {
        set(handle, "shape.Normal", value);
    }

    @Override
    public Vector3 getOriginPosition(long handle) {
        Object value = get(handle, "shape.OriginPosition");
        return value instanceof Vector3 ? (Vector3) value : new Vector3(0f, 0f, 0f);
    }

    @Override
    public void setOriginPosition(long handle, Vector3 value) {
        set(handle, "shape.OriginPosition", value);
    }

    @Override
    public float getEdge(long handle) {
        Object value = get(handle, "shape.Edge");
        return value instanceof Float ? (Float) value : 0f;
    }

    @Override
    public void setEdge(long handle, float value) {
        set(handle, "shape.Edge", value);
    }

    @Override
    public float getHeight(long handle) {
        Object value = get(handle, "shape.Height");
        return value instanceof Float ? (Float) value : 0f;
    }

    @Override
    public void setHeight(long handle, float value) {
        set(handle, "shape.Height", value);
    }

    @Override
    public float getLength(long handle) {
        Object value = get(handle, "shape.Length");
        return value instanceof Float ? (Float) value : 0f;
    }

    @Override
    public void setLength(long handle, float value) {
        set(handle, "shape.Length", value);
    }

    @Override
    public float getOffset(long handle) {
        Object value = get(handle, "shape.Offset");
        return value instanceof Float ? (Float) value : 0f;
    }

    @Override
    public void setOffset(long handle, float value) {
        set(handle, "shape.Offset", value);
    }

    @Override
    public float getRadius(long handle) {
        Object value = get(handle, "shape.Radius");
        return value instanceof Float ? (Float) value : 0f;
    }

    @Override
    public void setRadius(long handle, float value) {
        set(handle, "shape.Radius", value);
    }

    @Override
    public float getWidth(long handle) {
        Object value = get(handle, "shape.Width");
        return value instanceof Float ? (Float) value : 0f;
    }

    @Override
    public void setWidth(long handle, float value) {
        set(handle, "shape.Width", value);
    }
}
