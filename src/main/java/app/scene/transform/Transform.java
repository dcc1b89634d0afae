/*
 * Mutable holder for position, scale and rotation; each setter replaces the stored reference, and
 * no value is validated.
 */
package app.scene.transform;

import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

public class Transform {

  private Vector3 scale;

  private Vector3 position;

  private Quaternion rotation;

  public Transform(Vector3 position, Vector3 scale, Quaternion rotation) {
    this.position = position;
    this.scale = scale;
    this.rotation = rotation;
  }

  public Vector3 getScale() {
    return scale;
  }

  public Vector3 getPosition() {
    return position;
  }

  public Quaternion getRotation() {
    return rotation;
  }

  public void setScale(Vector3 scale) {
    this.scale = scale;
  }

  public void setRotation(Quaternion rotation) {
    this.rotation = rotation;
  }

  public void setPosition(Vector3 position) {
    this.position = position;
  }

  public Transform(Transform transform) {
    // Shares the source's vector and quaternion references rather than copying them.
    this(transform.position, transform.scale, transform.rotation);
  }

  public Transform() {
    // Defaults to the origin, unit scale on every axis, and no rotation.
    this(Vector3.ZERO, Vector3.ONE, Quaternion.IDENTITY);
  }
}
