/*
 * Draws a Bitmap as a full-screen textured quad with OpenGL ES 2.0. init builds the shader program
 * and one texture on the GL thread, and each draw uploads the bitmap into that texture and paints
 * it over the viewport. When the ARFrame reports changed display geometry, updateDisplayUv
 * rewrites the quad's texture coordinates, so the image follows the camera image's rotation and
 * crop; until then the default coordinates apply.
 */
package com.lib.hwar.layerrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.huawei.hiar.ARFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a bitmap (the blurred preview mask) over the whole view with the camera's display UVs.
 */
public class BitmapRenderer {
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Vertex i of QUAD takes pair i of UV. The v axis is flipped (the bottom-left vertex gets v =
     * 1) because a bitmap's first row is uploaded at v = 0, so the image appears upright.
     */
    private static final float[] UV = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final String VERTEX = "attribute vec2 a_Pos; attribute vec2 a_Uv; varying vec2 v_Uv;"
            + " void main() { v_Uv = a_Uv; gl_Position = vec4(a_Pos, 0.0, 1.0); }";
    private static final String FRAGMENT = "precision mediump float; uniform sampler2D u_Tex; varying vec2 v_Uv;"
            + " void main() { gl_FragColor = texture2D(u_Tex, v_Uv); }";

    private final FloatBuffer quad = buffer(QUAD);
    /**
     * uvIn keeps the default coordinates as the fixed input of the transform; uv receives its
     * result and is the buffer draw uses.
     */
    private final FloatBuffer uvIn = buffer(UV);
    private final FloatBuffer uv = buffer(UV);
    private final int[] texture = new int[1];
    private int program;

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    public void init(Context context) {
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Linear filters without mipmaps and clamp-to-edge wrapping keep the texture complete
        // under GLES 2.0 for any bitmap size, non-power-of-two included.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /** Follows the display rotation of the camera image. */
    public void updateDisplayUv(ARFrame frame) {
        if (frame != null && frame.hasDisplayGeometryChanged()) {
            frame.transformDisplayUvCoords(uvIn, uv);
        }
    }

    public void draw(Bitmap bitmap) {
        if (program == 0 || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // The whole bitmap is uploaded again on every call, so a changed bitmap shows on the next
        // frame; blending state is left as the caller set it.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        int pos = GLES20.glGetAttribLocation(program, "a_Pos");
        int coord = GLES20.glGetAttribLocation(program, "a_Uv");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, uv);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(coord);
    }
}
