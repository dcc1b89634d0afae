// Stand-in for Sceneform (com.google.ar.sceneform.rendering): an Android view shown in the scene; drawn at its
// own pixel size, facing the camera, its bottom centre on the node.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

import java.util.concurrent.CompletableFuture;

public class ViewRenderable extends Renderable {
    private final View view;

    private ViewRenderable(View view) {
        this.view = view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public View getView() {
        return view;
    }

    @Override
    public void draw(Canvas canvas, ScreenProjector projector, Vector3 position, Quaternion rotation) {
        float[] p = projector.toScreen(position);
        if (p == null) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int save = canvas.save();
        canvas.translate(p[0] - view.getMeasuredWidth() / 2f, p[1] - view.getMeasuredHeight());
        view.draw(canvas);
        canvas.restoreToCount(save);
    }

    public static class Builder {
        private View view;

        public Builder setView(Context context, View view) {
            this.view = view;
            return this;
        }

        /**
         * The future is already complete and accepts a null view, and setView ignores its context.
         * Sceneform rejects a builder that has no view.
         */
        public CompletableFuture<ViewRenderable> build() {
            return CompletableFuture.completedFuture(new ViewRenderable(view));
        }
    }
}
