package com.lib.hwar.layerrender;

import android.content.Context;
import android.opengl.GLES20;

/**
 * A translucent full-screen overlay (dims the camera image while the screen waits for a plane).
 */
public class OverlayRenderer {
    private static final String VERTEX = "attribute vec2 a_Pos; void main() { gl_Position = vec4(a_Pos, 0.0, 1.0); }";
    private static final String FRAGMENT = "precision mediump float; uniform float u_Alpha;"
            + " void main() { gl_FragColor = vec4(0.0, 0.0, 0.0, u_Alpha); }";

    private int program;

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
    }
}
