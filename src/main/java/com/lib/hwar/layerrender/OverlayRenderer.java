/*
 * Draws a full-screen black quad blended over the current frame at the alpha passed to draw; for
 * example, 0.5 halves the brightness of what lies beneath. init must create the program on the GL
 * thread first, and while the program is 0, draw does nothing.
 */
package com.lib.hwar.layerrender;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A translucent full-screen overlay (dims the camera image while the screen waits for a plane).
 */
public class OverlayRenderer {
    private static final String VERTEX = "attribute vec2 a_Pos; void main() { gl_Position = vec4(a_Pos, 0.0, 1.0); }";
    private static final String FRAGMENT = "precision mediump float; uniform float u_Alpha;"
            + " void main() { gl_FragColor = vec4(0.0, 0.0, 0.0, u_Alpha); }";

    private int program;
    private final FloatBuffer quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[] {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});

    public void init(Context context) {
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
    }

    public int getProgram() {
        return program;
    }

    public void draw(float alpha) {
        if (program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Alpha"), alpha);
        int pos = GLES20.glGetAttribLocation(program, "a_Pos");
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // put left the buffer's position at its end (8), so without this rewind
        // glVertexAttribPointer would read past the corner data.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        // Blending is switched off again so that later draws start from opaque output.
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
