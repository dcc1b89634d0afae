package app.scene.model;

import com.huawei.hms.scene.sdk.render.SceneNode;

/**
 * Holds one SceneNode, fixed at construction and stored without a null check.
 */
public class RenderHandle {

  private final SceneNode renderNode;

  public SceneNode getRenderNode() {
    return renderNode;
  }

  public RenderHandle(SceneNode node) {
    renderNode = node;
  }
}
