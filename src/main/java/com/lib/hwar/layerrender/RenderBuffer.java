/*
 * Wraps a framebuffer whose colour attachment is an RGBA texture of fixed size. The constructor
 * allocates both on the GL thread and leaves the default framebuffer bound. useAsRenderTarget
 * redirects drawing into the buffer with a matching viewport, and unbindFramebuffer returns
 * drawing to the screen.
 */
package com.lib.hwar.layerrender;

import android.opengl.GLES20;

/**
 * An offscreen frame buffer with a colour texture, used to read the camera image back at a given size.
 */
public class RenderBuffer {
    private final int width;
    private final int height;
    private final int[] frameBuffer = new int[1];
    private final int[] texture = new int[1];

    public RenderBuffer(int width, int height, int textureUnit) {
        this.width = width;
        this.height = height;
        // textureUnit is a GL unit constant such as GL_TEXTURE0, and that unit stays active after
        // the constructor.
        GLES20.glActiveTexture(textureUnit);
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Null data reserves width × height storage without filling it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                texture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void useAsRenderTarget() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbindFramebuffer() {
        // The viewport is not restored here; the caller sets it back to the view's size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
