/*
 * Static OpenGL ES 2.0 helpers for the render layer. checkGlError turns a pending GL error into an
 * ArRenderRuntimeException. loadShader compiles GLSL read from a raw resource and only logs a
 * failure, while createProgram compiles inline sources through compile and gives 0 when either
 * shader fails. The GL calls must run on the thread that owns the GL context.
 */
package com.lib.hwar.layerrender;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * GL helpers of the camera background renderer: error checks and shaders from raw resources.
 */
public final class GlUtil {
    private GlUtil() {
    }

    /** Throws if GL reports an error after {@code op}. */
    public static void checkGlError(String tag, String op) {
        // glGetError returns and clears one error flag per call, so only the first recorded error
        // is reported here.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(tag, op + ": glError " + error);
            throw new ArRenderRuntimeException(op + ": glError " + error);
        }
    }

    /** Compiles the shader of the given type from a raw resource; returns its id (0 when GL made none). */
    public static int loadShader(String tag, Context context, int type, @RawRes int resId) {
        String code = readRaw(tag, context, resId);
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // On a failed compile the info log is written and the shader id is still returned; when
        // glCreateShader gave 0, nothing is logged.
        if (status[0] == 0 && shader != 0) {
            Log.e(tag, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /** Links a program from shader sources; 0 when a shader does not compile. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader failed, the other one is deleted as well; glDeleteShader ignores id 0,
        // so deleting the failed one has no effect.
        if (vertex == 0 || fragment == 0) {
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A shader that does not compile is deleted at once and reported as 0, which createProgram
        // checks for.
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static String readRaw(String tag, Context context, int resId) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getResources().openRawResource(resId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets its newline back because readLine strips it, and GLSL directives
                // such as #version need lines of their own.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a read failure the text gathered so far is returned, and the compile that follows
            // decides the outcome.
            Log.e(tag, "read shader failed");
        }
        return sb.toString();
    }
}
