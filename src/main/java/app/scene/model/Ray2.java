/*
 * Holds a ray's origin and direction together with the SceneNode it targets; all three are final
 * and stored as passed, with no null checks and no normalising of the direction.
 */
package app.scene.model;

import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.sdk.render.SceneNode;

public class Ray2 {

  private final Vector3 origin;

  private final Vector3 direction;

  private final SceneNode target;

  public Ray2(Vector3 origin, Vector3 direction, SceneNode target) {
    this.origin = origin;
    this.direction = direction;
    this.target = target;
  }

  public SceneNode getTarget() {
    return target;
  }

  public Vector3 getDirection() {
    return direction;
  }

  public Vector3 getOrigin() {
    return origin;
  }
}
