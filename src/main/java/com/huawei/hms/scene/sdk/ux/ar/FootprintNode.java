/*
 * Shows a footprint model on a face anchor, scaled to fit the anchor's extent. The model loads
 * once asynchronously into a static field shared by all instances. Each updateAnchor call replaces
 * the previous footprint node with a fresh one mounted under the anchor's node, and a null anchor
 * removes it. The node's uniform scale comes from the XY diagonals of the two bounding boxes.
 */
package com.huawei.hms.scene.sdk.ux.ar;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.huawei.hms.scene.math.Box;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.sdk.render.ModelResource;
import com.huawei.hms.scene.sdk.render.RenderView;
import com.huawei.hms.scene.sdk.render.Resource;
import com.huawei.hms.scene.sdk.render.SceneNode;
import com.huawei.hms.scene.sdk.render.SceneTransform;

/**
 * A node that shows footprint.
 */
class FootprintNode implements SelectionListener {
    /**
     * Shared by every instance once loaded; null until the first load completes.
     */
    private static ModelResource footprintModel;

    private final RenderView view;

    private SceneNode node;

    public FootprintNode(RenderView view) {
        this.view = view;
        // A load starts only while no model is stored, but several instances created before it
        // finishes may each start one.
        if (footprintModel == null) {
            loadModel(view.getContext());
        }
    }

    /**
     * Load model resource.
     *
     * @param context the context
     */
    private void loadModel(Context context) {
        ModelResource.newLoader()
            .withUri(Uri.parse("internal/footprint.glb"))
            .load(context.getApplicationContext(), new Resource.OnLoadEventListener() {
                @Override
                public void onLoaded(Resource resource) {
                    ModelResource modelResource = (ModelResource) resource;
                    // A later load that finishes after the model is stored is released, so only
                    // the first result is kept.
                    if (footprintModel != null) {
                        ModelResource.release(modelResource);
                    } else {
                        footprintModel = modelResource;
                    }
                }

                @Override
                public void onException(Exception e) {
                    // On failure the model stays null, and the next instance tries to load it
                    // again.
                    Log.e("FootprintNode", "Failed to load footprint model.", e);
                }
            });
    }

    @Override
    public void updateAnchor(FaceAnchor faceAnchor) {
        // If face not detected.
        if (faceAnchor == null) {
            // A null anchor means no face, so the current footprint node is removed.
            view.getScene().destroyNode(node);
            node = null;
            return;
        }

        SceneNode anchorNode = faceAnchor.getNode();

        // Instantiate a new model
        if (node != null) {
            // The previous node is destroyed first, so at most one footprint node exists per
            // instance.
            view.getScene().destroyNode(node);
        }
        node = view.getScene().createNodeFromModelAndMount(footprintModel, anchorNode);

        // Scale the footprint so that it fits the Face area.
        Box footprintBoundingBox = node.getBoundingBox();
        if (footprintBoundingBox == null) {
            return;
        }
        // This is the squared XY diagonal of the footprint's box, not its area.
        double footprintSquareArea = Math.pow((footprintBoundingBox.getMax().y - footprintBoundingBox.getMin().y), 2)
            + Math.pow((footprintBoundingBox.getMax().x - footprintBoundingBox.getMin().x), 2);

        Box boundingBox = anchorNode.getBoundingBox();
        if (boundingBox == null) {
            return;
        }
        double faceSquareArea = Math.pow((boundingBox.getMax().y - boundingBox.getMin().y), 2)
            + Math.pow((boundingBox.getMax().x - boundingBox.getMin().x), 2);
        // The ratio of the two diagonals: footprint extents x 3, y 4 give 25, face extents x 6, y
        // 8 give 100, so the factor is √(100 / 25) = 2.
        float scaleFactor = (float) Math.sqrt(faceSquareArea / footprintSquareArea);

        // The node is placed at the tracked face's translation in world space, then scaled by the
        // same factor on every axis.
        node.getComponent(SceneTransform.getCreator())
            .setWorldPosition(faceAnchor.getFace().getPose().getTranslation())
            .setLocalScale(new Vector3(scaleFactor, scaleFactor, scaleFactor));
    }
}
