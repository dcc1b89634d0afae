// Stand-in for Sceneform (com.google.ar.sceneform.rendering): a shape of ShapeFactory. A sphere is drawn as a
// disc; a cube as the segment along its local z axis, as thick as its x size.
package com.google.ar.sceneform.rendering;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

public class ModelRenderable extends Renderable {
    private final boolean sphere;
    private final Vector3 size;
    private final Vector3 center;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ModelRenderable(boolean sphere, Vector3 size, Vector3 center, Material material) {
        this.sphere = sphere;
        this.size = size;
        this.center = center;
        paint.setColor(material.argb);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas, ScreenProjector projector, Vector3 position, Quaternion rotation) {
        Vector3 c = Vector3.add(position, Quaternion.rotateVector(rotation, center));
        if (sphere) {
            float[] p = projector.toScreen(c);
            if (p != null) {
                canvas.drawCircle(p[0], p[1], Math.max(2f, size.x * p[2]), paint);
            }
            return;
        }
        Vector3 half = Quaternion.rotateVector(rotation, new Vector3(0, 0, size.z / 2));
        float[] a = projector.toScreen(Vector3.add(c, half));
        float[] b = projector.toScreen(Vector3.subtract(c, half));
        if (a != null && b != null) {
            paint.setStrokeWidth(Math.max(2f, size.x * (a[2] + b[2]) / 2));
            canvas.drawLine(a[0], a[1], b[0], b[1], paint);
        }
    }
}
