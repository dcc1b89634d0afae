/*
 * Keeps a copy of the latest ARPointCloud and draws it as 8-pixel white points. The points are in
 * world coordinates, so draw needs only the view and projection matrices. The fourth value of each
 * point reaches the shader but is not used there.
 */
package com.lib.hwar.layerrender;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.huawei.hiar.ARPointCloud;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the engine's feature points (x, y, z, confidence) as GL points.
 */
public class PointCloudRenderer {
    private static final String VERTEX = "uniform mat4 u_Mvp; attribute vec4 a_Pos;"
            + " void main() { gl_PointSize = 8.0; gl_Position = u_Mvp * vec4(a_Pos.xyz, 1.0); }";
    private static final String FRAGMENT = "precision mediump float;"
            + " void main() { gl_FragColor = vec4(1.0, 1.0, 1.0, 0.8); }";

    private int program;
    private FloatBuffer points;
    private int count;

    public void init(Context context) {
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
    }

    public void updatePoints(ARPointCloud cloud) {
        if (cloud == null) {
            return;
        }
        FloatBuffer src = cloud.getPoints();
        // Each point is four floats, so 400 floats give 100 points and a 1600-byte copy. A null
        // cloud keeps the previous points.
        count = src.remaining() / 4;
        points = ByteBuffer.allocateDirect(count * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        points.put(src).position(0);
    }

    public void draw(float[] view, float[] projection) {
        if (program == 0 || points == null || count == 0) {
            return;
        }
        float[] mvp = new float[16];
        // mvp = projection × view; no model matrix is applied.
        Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "a_Pos");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_Mvp"), 1, false, mvp, 0);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 4, GLES20.GL_FLOAT, false, 0, points);
        // The fragment alpha of 0.8 shows only if the caller has enabled blending, which this
        // method does not do.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
        GLES20.glDisableVertexAttribArray(pos);
    }
}
