/*
 * Renders tracked planes and measures distances from them. loadShadersAndTexture uploads a grid
 * image into a repeating texture and builds the program. drawPlanes then transforms each plane's
 * 2D polygon by the projection, the inverse camera pose and the plane's centre pose, and fills it
 * as a triangle fan. setTrackingPlane picks the plane drawn at full opacity and, on request, the
 * only plane drawn. signedDistanceFromPlane is a static dot-product helper that needs no GL state.
 */
package com.lib.hwar.layerrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARTrackable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collection;

/**
 * Draws the detected planes as grid-textured polygons (the tracking plane highlighted) and gives the signed
 * distance of a pose from a plane.
 */
public class PlaneRenderer {
    /**
     * Polygon points (x, z) are placed in the plane's own x-z plane at y = 0, and the grid
     * coordinates are the point times 4, so the texture repeats every 0.25 polygon units.
     */
    private static final String VERTEX = "uniform mat4 u_Mvp; attribute vec2 a_Pos; varying vec2 v_Uv;"
            + " void main() { v_Uv = a_Pos * 4.0; gl_Position = u_Mvp * vec4(a_Pos.x, 0.0, a_Pos.y, 1.0); }";
    private static final String FRAGMENT = "precision mediump float; uniform sampler2D u_Tex; uniform float u_Alpha;"
            + " varying vec2 v_Uv; void main() { gl_FragColor = texture2D(u_Tex, v_Uv) * u_Alpha; }";

    private int program;
    private final int[] texture = new int[1];
    private ARPlane trackingPlane;

    /**
     * Signed distance of {@code pose} from the plane through {@code planePose} along the plane's normal (its y
     * axis): positive on the side the normal points to.
     */
    public static float signedDistanceFromPlane(ARPose planePose, ARPose pose) {
        float[] normal = new float[3];
        // Axis 1 is the pose's y axis, taken with scale 1 into world space as the plane's normal.
        // Example: for a plane at y = 0 facing up, a pose at y = 0.3 gives 0.3 and a pose at y =
        // -0.3 gives -0.3.
        planePose.getTransformedAxis(1, 1.0f, normal, 0);
        return (pose.tx() - planePose.tx()) * normal[0] + (pose.ty() - planePose.ty()) * normal[1]
                + (pose.tz() - planePose.tz()) * normal[2];
    }

    /** Builds the program and loads the grid texture from the assets. */
    public void loadShadersAndTexture(Context context, String gridAsset) throws IOException {
        Bitmap grid;
        try (InputStream in = context.getAssets().open(gridAsset)) {
            grid = BitmapFactory.decodeStream(in);
        }
        // decodeStream yields null for data it cannot decode; that case becomes an IOException
        // before any GL object is made.
        if (grid == null) {
            throw new IOException("cannot decode " + gridAsset);
        }
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // REPEAT wrapping makes the scaled grid coordinates tile; in GLES 2.0 this needs a
        // power-of-two image.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, grid, 0);
        // GL holds its own copy after texImage2D, so the bitmap is recycled straight away.
        grid.recycle();
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
    }

    public void setTrackingPlane(ARPlane plane) {
        trackingPlane = plane;
    }

    /** Draws the tracking planes; with {@code onlyTrackingPlane} only the one set by setTrackingPlane. */
    public void drawPlanes(Collection<ARPlane> planes, ARPose cameraPose, float[] projection,
                           boolean onlyTrackingPlane) {
        // Nothing is drawn before loadShadersAndTexture has built a program, or when the planes or
        // the camera pose are missing.
        if (program == 0 || planes == null || cameraPose == null) {
            return;
        }
        float[] camera = new float[16];
        float[] view = new float[16];
        cameraPose.toMatrix(camera, 0);
        // The view matrix is the inverse of the camera's pose and takes world points into camera
        // space.
        Matrix.invertM(view, 0, camera, 0);
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (ARPlane plane : planes) {
            // Skipped are planes not currently tracking, planes merged into another plane
            // (subsumed), and, in onlyTrackingPlane mode, every plane but the tracking one; with
            // no tracking plane set, that mode draws nothing.
            if (plane.getTrackingState() != ARTrackable.TrackingState.TRACKING || plane.getSubsumedBy() != null
                    || (onlyTrackingPlane && !plane.equals(trackingPlane))) {
                continue;
            }
            FloatBuffer polygon = plane.getPlanePolygon();
            float[] model = new float[16];
            float[] mvp = new float[16];
            float[] modelView = new float[16];
            plane.getCenterPose().toMatrix(model, 0);
            Matrix.multiplyMM(modelView, 0, view, 0, model, 0);
            // mvp = projection × view × model, the order the vertex shader needs for column
            // vectors.
            Matrix.multiplyMM(mvp, 0, projection, 0, modelView, 0);
            FloatBuffer vertices = ByteBuffer.allocateDirect(polygon.limit() * 4).order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            vertices.put(polygon).position(0);
            int pos = GLES20.glGetAttribLocation(program, "a_Pos");
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_Mvp"), 1, false, mvp, 0);
            // The tracking plane is drawn fully opaque and the others at half; the shader scales
            // the whole texel, alpha included, by this value.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Alpha"),
                    plane.equals(trackingPlane) ? 1.0f : 0.5f);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glEnableVertexAttribArray(pos);
            GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, vertices);
            // Each vertex is two floats, so a polygon with limit 12 draws a fan of 6 vertices.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, polygon.limit() / 2);
            GLES20.glDisableVertexAttribArray(pos);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
