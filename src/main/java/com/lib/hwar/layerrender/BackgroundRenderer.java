/*
 * Draws the camera image held in an external OES texture as a full-screen quad behind other
 * content, and can also render that quad off-screen and read it back as raw pixels. init must run
 * first with a current GL context, because it creates the texture, the vertex and
 * texture-coordinate buffers and the shader program that every draw path uses. draw, getPixels and
 * getBitmap each refresh the drawn texture coordinates from the frame when its display geometry
 * has changed, then call drawBackground. The two read-back methods first bind their own
 * RenderBuffer, then read the result with glReadPixels, unbind the buffer and reset the viewport.
 */
package com.lib.hwar.layerrender;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.huawei.hiar.ARFrame;
import com.lib.hwar.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class BackgroundRenderer {
    private static final String TAG = "BackgroundRenderer";

    private static final int TEX_COORDS_PER_VERTEX = 2;

    private static final int VERTEX_COUNT = 4;

    /**
     * Clip-space corners in triangle-strip order (bottom-left, top-left, bottom-right, top-right)
     * with z set to 0, so the four vertices cover the whole viewport.
     */
    private static final float[] QUAD_COORDS = new float[]{
            -1.0f, -1.0f, 0.0f, -1.0f, +1.0f, 0.0f, +1.0f, -1.0f, 0.0f, +1.0f, +1.0f, 0.0f,
    };

    /**
     * Pairs with QUAD_COORDS vertex by vertex; v is 1 at the bottom edge and 0 at the top, so the
     * image rows run opposite to GL's bottom-up convention.
     */
    private static final float[] QUAD_TEX_COORDS = new float[]{
            0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f,
    };

    private static final int COORDS_PER_VERTEX = 3;
    private static final int QUAD_VERTEX_COUNT = 4;

    /**
     * Direct, native-order copy of QUAD_COORDS filled in init; GL reads it on every draw.
     */
    private FloatBuffer vertexBuffer;

    // coordinates.
    private FloatBuffer texCoordsInput;

    // Texture coordinates transformed by display rotation and camera
    private FloatBuffer texCoordsTransformed;

    // location.
    private int positionAttrib;
    private int texCoordAttrib;

    private final static int INVALID_ID = -1;

    /**
     * Stays 0 until init links the program.
     */
    private int program;

    /// textureId
    private int textureId = INVALID_ID;
    /**
     * Every bind and parameter call in init uses this external target rather than GL_TEXTURE_2D.
     */
    private int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    /**
     * Off-screen target for getPixels, recreated whenever the requested x by y size differs from
     * its current size.
     */
    private RenderBuffer pixelTarget;
    /**
     * Off-screen target for getBitmap, created once with the first width and height passed and
     * reused after that.
     */
    private RenderBuffer bitmapTarget;

    /**
     * Draws the AR background image.
     */
    private void drawBackground() {
        GlUtil.checkGlError(TAG, "before drawTexture");

        // Turns off writing to the depth buffer before rendering the texture.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);

        // Relies on init having linked the program and looked up positionAttrib and
        // texCoordAttrib.
        GLES20.glUseProgram(program);

        // Set the vertex positions.
        GLES20.glVertexAttribPointer(
                positionAttrib, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // Set the texture coordinates.
        GLES20.glVertexAttribPointer(texCoordAttrib, TEX_COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false, 0, texCoordsTransformed);

        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        // The four strip vertices form two triangles covering the viewport; the attributes are
        // disabled right afterwards so later draws don't inherit these client-side arrays.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_COUNT);
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);

        // Restore the depth state for further drawing.
        GLES20.glDepthMask(true);
        // Leaves depth test and depth writes enabled, whatever their state was before this call.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        GlUtil.checkGlError(TAG, "after drawTexture");
    }

    /**
     * renderer,set context.
     */
    public void init(Context context){
        // The generated name is kept in textureId and returned by getTextureId.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];

        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glTexParameteri(
                textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(
                textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Nearest filtering with clamped edges; no mipmaps are created for the external texture.
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        // QUAD_COORDS holds 12 floats, and 12 / 3 = 4 matches VERTEX_COUNT; the check throws if
        // the array is edited out of step.
        if (QUAD_COORDS.length / COORDS_PER_VERTEX != VERTEX_COUNT) {
            throw new ArRenderRuntimeException("Unexpected number of vertices in BackgroundRenderer.");
        }
        // Four bytes per float; glVertexAttribPointer reads from direct, native-order storage, and
        // position(0) rewinds after put so GL starts at the first element.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(QUAD_COORDS.length * 4);
        bbVertices.order(ByteOrder.nativeOrder());
        vertexBuffer = bbVertices.asFloatBuffer();
        vertexBuffer.put(QUAD_COORDS);
        vertexBuffer.position(0);

        ByteBuffer bbTexCoordsTransformed = ByteBuffer.allocateDirect(
                QUAD_TEX_COORDS.length * 4);
        bbTexCoordsTransformed.order(ByteOrder.nativeOrder());
        texCoordsInput = bbTexCoordsTransformed.asFloatBuffer();
        texCoordsInput.put(QUAD_TEX_COORDS);
        texCoordsInput.position(0);

        // Left unfilled here; only transformDisplayUvCoords writes it, from texCoordsInput, when a
        // frame reports a display geometry change.
        ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(QUAD_TEX_COORDS.length * 4);
        bbTexCoords.order(ByteOrder.nativeOrder());
        texCoordsTransformed = bbTexCoords.asFloatBuffer();

        // Shaders...
        int vertexShader = GlUtil.loadShader(TAG, context, GLES20.GL_VERTEX_SHADER,
                R.raw.background_vertex);

        int fragmentShader = GlUtil.loadShader(TAG, context, GLES20.GL_FRAGMENT_SHADER,
                R.raw.background_fragment_oes);

        // Create program.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);

        GlUtil.checkGlError(TAG, "program creation");

        // The attribute names must match those in background_vertex; a name that is not found
        // yields -1.
        positionAttrib = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "a_TexCoord");

        GlUtil.checkGlError(TAG, "program parameters");
    }

    /**
     * display a background image.
     */
    public void draw(ARFrame arFrame) {
        // A null frame draws nothing and leaves the texture coordinates as they were.
        if (arFrame == null) {
            return;
        }

        if (arFrame.hasDisplayGeometryChanged()) {
            // If display rotation changed,we should transform display uvcoords.
            // Do this before drawing or multi-thread.
            arFrame.transformDisplayUvCoords(texCoordsInput, texCoordsTransformed);
        }

        drawBackground();
    }

    public byte[] getPixels(ARFrame arFrame, int width, int height, int x , int y){
        if (arFrame == null) {
            return new byte[0];
        }

        // x and y set the read-back size; width and height are used only to restore the viewport
        // afterwards.
        if (pixelTarget == null || pixelTarget.getWidth() != x || pixelTarget.getHeight() != y) {
            pixelTarget = new RenderBuffer(x, y, GLES20.GL_TEXTURE0);
        }
        pixelTarget.useAsRenderTarget();

        if (arFrame.hasDisplayGeometryChanged()) {
            // If display rotation changed,we should transform display uvcoords.
            // Do this before drawing or multi-thread.
            arFrame.transformDisplayUvCoords(texCoordsInput, texCoordsTransformed);
        }
        // The viewport matches the target, so the quad fills all x by y pixels that are read back.
        GLES20.glViewport(0, 0, x, y);
        drawBackground();
        // Four bytes per RGBA pixel, with rows starting at the bottom as glReadPixels returns
        // them: x 640 and y 480 give 1,228,800 bytes.
        byte[] pixelsBuffer = new byte[x * y * 4];
        ByteBuffer imgBuf = ByteBuffer.wrap(pixelsBuffer);
        GLES20.glReadPixels(0, 0, x, y, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, imgBuf);
        pixelTarget.unbindFramebuffer();

        GlUtil.checkGlError(TAG, "after draw");
        // Restores the on-screen viewport for later drawing.
        GLES20.glViewport(0, 0, width, height);
        return pixelsBuffer;
    }

    public int[] getBitmap(ARFrame arFrame, int width, int height){

        if (arFrame == null) {
            return new int[0];
        }

        // Sized to the full width by height, although only the lower-left region computed below is
        // drawn and read.
        if (bitmapTarget == null) {
            bitmapTarget = new RenderBuffer(width, height, GLES20.GL_TEXTURE0);
        }
        bitmapTarget.useAsRenderTarget();

        if (arFrame.hasDisplayGeometryChanged()) {
            // If display rotation changed,we should transform display uvcoords.
            // Do this before drawing or multi-thread.
            arFrame.transformDisplayUvCoords(texCoordsInput, texCoordsTransformed);
        }

        // Scales each side down to 15%: width 1080 and height 1920 give 162 by 288 pixels.
        int x = Math.round(width * 0.15f);
        int y = Math.round(height * 0.15f);
        GLES20.glViewport(0, 0, x, y);
        drawBackground();
        // One int per pixel, each packing that pixel's four RGBA bytes: 162 by 288 gives 46,656
        // ints.
        int[] pixelsBuffer = new int[x * y];
        IntBuffer imgBuf = IntBuffer.wrap(pixelsBuffer);
        imgBuf.position(0);
        GLES20.glReadPixels(0, 0, x, y, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, imgBuf);
        bitmapTarget.unbindFramebuffer();
        GlUtil.checkGlError(TAG,"after getBitmap");
        GLES20.glViewport(0, 0, width, height);
        return pixelsBuffer;
    }

    /**
     * get textureId
     */
    public int getTextureId() {
        return textureId;
    }
}
