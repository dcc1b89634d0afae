/*
 * Setters store position, normal and scale and only mark the state dirty. update applies them to
 * the root node on its next call and clears the flag, so updates without changes do nothing. The
 * marker is the Sphere asset placed under an empty root node, and hide and show toggle the root's
 * visibility.
 */
package com.lib.hwar.layerrender;

import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXVector3;

/**
 * The foot marker of the height measure: a sphere lying on the ground where the height line starts, turned onto
 * the ground normal and scaled with the distance to the camera.
 */
public class ArFootRenderer extends ArRulerRenderer {
    private static final float BASE_SCALE = 0.01f;

    private IGFXNode marker;
    private IGFXVector3 position = new IGFXVector3(0.0f, 0.0f, 0.0f);
    private IGFXVector3 normal = new IGFXVector3(0.0f, 1.0f, 0.0f);
    private float scale = 1.0f;
    private boolean dirty = true;

    public ArFootRenderer(GraphicsKitBaseRender base) {
        this.context = base;
        this.kit = base.getKit();
        this.scene = base.getScene();
        rootNode = new IGFXEmptyNode();
        marker = base.getAssetBundle("Sphere").instantiateAllAssets();
        // When the bundle yields no node, the root stays empty and nothing is drawn, yet update
        // still positions the root.
        if (marker != null) {
            rootNode.addChild(marker);
        }
    }

    public void setPosition(IGFXVector3 position) {
        if (position != null) {
            // Storing a copy means a caller that reuses its vector cannot move the marker without
            // going through this setter, which marks the state dirty.
            this.position = new IGFXVector3(position);
            dirty = true;
        }
    }

    public void setNormal(IGFXVector3 normal) {
        if (normal != null) {
            this.normal = new IGFXVector3(normal);
            dirty = true;
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        dirty = true;
    }

    public IGFXVector3 getPosition() {
        return position;
    }

    @Override
    public void update() {
        if (!dirty || rootNode == null) {
            return;
        }
        dirty = false;
        rootNode.setPosition(position);
        // Rotates the model's up axis (0, 1, 0) onto the ground normal. The default normal (0, 1,
        // 0) leaves the model upright.
        rootNode.setOrientation(GraphicsKitUtils.quaternionBetween(ArColors.Palette.baseDirection, normal));
        // Example: setScale(2f) gives a uniform scale of 0.02.
        rootNode.setUniformScale(BASE_SCALE * scale);
    }

    @Override
    public void hide() {
        if (rootNode != null) {
            rootNode.setVisible(false);
        }
    }

    @Override
    public void show() {
        if (rootNode != null) {
            rootNode.setVisible(true);
        }
    }
}
