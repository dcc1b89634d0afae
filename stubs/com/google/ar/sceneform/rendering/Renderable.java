// Stand-in for Sceneform (com.google.ar.sceneform.rendering): what a node shows; drawn in 2D by ArSceneView.
package com.google.ar.sceneform.rendering;

import android.graphics.Canvas;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

public abstract class Renderable {
    public abstract void draw(Canvas canvas, ScreenProjector projector, Vector3 position, Quaternion rotation);
}
