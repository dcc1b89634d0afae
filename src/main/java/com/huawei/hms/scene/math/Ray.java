package com.huawei.hms.scene.math;

/**
 * A ray: an origin and a unit direction. The no-argument ray starts at the origin and looks down -z.
 */
public class Ray {
    private final Vector3 origin;

    private final Vector3 direction;

    public Ray() {
        this(new Vector3(0f, 0f, 0f), new Vector3(0f, 0f, -1f));
    }

    public Ray(Vector3 origin, Vector3 direction) {
        this.origin = origin;
        this.direction = direction.normalize();
    }

    public Vector3 getOrigin() {
        return origin;
    }

    public Vector3 getDirection() {
        return direction;
    }

    /**
     * The point at distance {@code t} along the ray.
     */
    public Vector3 getPoint(float t) {
        return origin.add(direction.scale(t));
    }

    @Override
    public String toString() {
        return "ray " + origin + " -> " + direction;
    }
}
