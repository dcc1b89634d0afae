package app.scene.model;

import com.huawei.hms.scene.sdk.render.Oooo000_2;

/**
 * Holds one Oooo000_2, fixed at construction and stored without a null check.
 */
public class RenderHandle {

  private final Oooo000_2 renderNode;

  public Oooo000_2 getRenderNode() {
    return renderNode;
  }

  public RenderHandle(Oooo000_2 node) {
    renderNode = node;
  }
}
