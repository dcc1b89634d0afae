/*
 * Stateless static helpers that convert camera and bitmap image data into NV21 or I420 byte arrays
 * and JPEG bytes. imageToByteArray first validates its arguments through checkImage. For each
 * plane it then takes the start offset from computePlaneOffset and the output spacing from
 * getPixelStride2, so one copy loop serves both layouts. The only shared values are constant plane
 * indices and format codes.
 */
package com.huawei.hms.ml.common.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * image utils to operate Camera and Camera2 frame image
 */
public final class ImageUtils {
    public static final int YUV_FORMAT_NV21 = 2;

    public static final int YUV_FORMAT_I420 = 1;

    public static final int PLANE_Y = 0;

    public static final int PLANE_U = 1;

    public static final int PLANE_V = 2;

    private static final ImageUtils instance = new ImageUtils();

    private ImageUtils() {
    }

    public static ImageUtils getInstance() {
        return instance;
    }

    /**
     * Writes one Y byte per pixel and one V,U pair for even rows at even pixel counts into a
     * buffer of width*height*3/2. The weights are fixed-point values scaled by 256, and the +128
     * before >>8 rounds. For white (255,255,255), y = (56100+128)>>8 + 16 = 235, and u = 128>>8 +
     * 128 = 128. Alpha is ignored, and every value is clamped to 0..255.
     */
    private static byte[] argbToNv21(int[] input, int width, int height) {
        int frameSize = width * height;
        int yIndex = 0;
        int uvIndex = frameSize;
        byte[] yuv = new byte[frameSize * 3 / 2];

        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int rgb = input[index];
                int r = (rgb & 0x00FF0000) >> 16;
                int g = (rgb & 0x0000FF00) >> 8;
                int b = rgb & 0x000000FF;

                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                yuv[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                if (j % 2 == 0 && index % 2 == 0) {
                    // This stops a V,U pair from being written past the end of the output array.
                    if (uvIndex <= yuv.length - 2) {
                        yuv[uvIndex++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                        yuv[uvIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                    }
                }
                index++;
            }
        }
        return yuv;
    }

    /**
     * Bitmap to byte.
     *
     * @param bitmap Bitmap
     * @return Byte
     */
    public static byte[] compressBitmapToJpeg(Bitmap bitmap, int quality) {
        byte[] byteArray = {};
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            byteArray = bos.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
        return byteArray;
    }

    /**
     * Returns an empty array for a null bitmap or one smaller than the requested size. Otherwise
     * it converts only the top-left inputWidth by inputHeight region, reading it with a row stride
     * of inputWidth.
     */
    public static byte[] bitmapToNv21(Bitmap scaledBitmap, int inputWidth, int inputHeight) {
        if (scaledBitmap == null) {
            return new byte[0];
        } else {
            if (scaledBitmap.getWidth() < inputWidth || scaledBitmap.getHeight() < inputHeight) {
                return new byte[0];
            }
            int[] argb = new int[inputWidth * inputHeight];

            scaledBitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

            return argbToNv21(argb, inputWidth, inputHeight);
        }
    }

    /**
     * rewind makes the copy start at index 0 whatever the current position, and it runs up to the
     * limit. Afterwards the buffer's position sits at its limit.
     */
    public static byte[] bufferToBytes(ByteBuffer byteBuffer) {
        byteBuffer.rewind();
        int size = byteBuffer.limit();
        byte[] byteArray = new byte[size];
        byteBuffer.get(byteArray, 0, size);
        return byteArray;
    }

    /**
     * A bad yuvFormat code raises IllegalArgumentException. An Image that is not YUV_420_888, NV21
     * or YV12 raises RuntimeException.
     */
    private static void checkImage(Image image, int yuvFormat) {
        if (yuvFormat != YUV_FORMAT_I420 && yuvFormat != YUV_FORMAT_NV21) {
            throw new IllegalArgumentException("only support YUV_FORMAT_I420 and YUV_FORMAT_NV21");
        }
        if (!isSupportedFormat(image)) {
            throw new RuntimeException("can't convert Image to byte array, format " + image.getFormat());
        }
    }

    public static byte[] yv12ToNv21(byte[] input) {
        final int iSize = input.length;
        // The input is YV12: Y, then the V plane, then the U plane (each a quarter of Y). NV21 is Y
        // followed by V,U pairs. For 12 bytes: yLen = 8, uvLen = 4, uLen = 2 (one chroma plane).
        // Even slots take V (the first plane), odd slots take U (the second).
        int yLen = iSize * 2 / 3;
        int uvLen = iSize - yLen;
        int uLen = iSize / 6;
        byte[] output = new byte[input.length];
        System.arraycopy(input, 0, output, 0, yLen);
        // i/2 moves one byte in each chroma plane per V,U pair. With uvLen 4, the loop reads V[0],
        // U[0], V[1], U[1].
        for (int i = 0; i < uvLen; i++) {
            if (i % 2 == 0) {
                output[yLen + i] = input[yLen + i / 2];
            } else {
                output[yLen + i] = input[yLen + uLen + i / 2];
            }
        }
        return output;
    }

    /**
     * For a 4x4 crop (area 16), I420 puts U at 16 and V at 20, giving two separate quarter planes.
     * NV21 puts V at 16 and U at 17, and the interleaving comes from a spacing of 2.
     */
    private static int computePlaneOffset(int planePosition, int yuvFormat, int areaSize) {
        int offset;
        switch (planePosition) {
            case PLANE_Y:
                offset = 0;
                break;
            case PLANE_U:
                if (yuvFormat == YUV_FORMAT_I420) {
                    offset = areaSize;
                } else {
                    offset = areaSize + 1;
                }
                break;
            default:
                if (yuvFormat == YUV_FORMAT_I420) {
                    offset = (int) (areaSize * 1.25);
                } else {
                    offset = areaSize;
                }
                break;
        }
        return offset;
    }

    @TargetApi(21)
    public static byte[] imageToByteArray(Image image, int yuvFormat) {
        checkImage(image, yuvFormat);
        Rect crop = image.getCropRect();
        int format = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        // For YUV_420_888 the format has 12 bits per pixel, so a 4x4 crop gives 24 bytes.
        byte[] data = new byte[width * height * ImageFormat.getBitsPerPixel(format) / 8];
        byte[] rowData = new byte[planes[0].getRowStride()];
        for (int i = 0; i < planes.length; i++) {
            // Chroma planes have half the width and height, so every plane after Y is shifted by
            // 1.
            int shift = (i == 0) ? 0 : 1;
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            int planeWidth = width >> shift;
            int planeHeight = height >> shift;
            int off = computePlaneOffset(i, yuvFormat, width * height);
            int dataPixelStride = getPixelStride2(i, yuvFormat);
            // This moves to the crop's top-left sample in this plane, scaling the crop origin down
            // for chroma.
            buffer.position(rowStride * (crop.top >> shift) + pixelStride * (crop.left >> shift));
            for (int row = 0; row < planeHeight; row++) {
                int length;
                // When source and destination samples are both contiguous, the whole row is copied
                // in one bulk get.
                if (pixelStride == 1 && dataPixelStride == 1) {
                    length = planeWidth;
                    buffer.get(data, off, length);
                    off += length;
                } else {
                    // Only up to the last sample of the row is read, not a full
                    // pixelStride*planeWidth. For planeWidth 2 and pixelStride 2 that is 3 bytes.
                    // Every pixelStride-th byte is then placed dataPixelStride apart.
                    length = (planeWidth - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < planeWidth; col++) {
                        data[off] = rowData[col * pixelStride];
                        off += dataPixelStride;
                    }
                }
                // Skipping the row-padding jump after the last row keeps the position from being
                // set beyond the buffer when the final row has no padding.
                if (row < planeHeight - 1) {
                    buffer.position(buffer.position() + rowStride - length);
                }
            }
        }
        return data;
    }

    /**
     * Y and all I420 planes are packed, while NV21 chroma samples sit every second byte because V
     * and U interleave.
     */
    private static int getPixelStride2(int planePosition, int yuvFormat) {
        return planePosition == 0 || yuvFormat == YUV_FORMAT_I420 ? 1 : 2;
    }

    private static boolean isSupportedFormat(Image image) {
        int format = image.getFormat();
        return format == ImageFormat.YUV_420_888 || format == ImageFormat.NV21
            || format == ImageFormat.YV12;
    }

    /**
     * Works in place and returns the same array, which must hold at least width*height*3/2 bytes
     * or arraycopy throws. (byte)-128 is the bit pattern 0x80, which is 128 unsigned.
     */
    public static byte[] fillUvPlaneWithGray(byte[] nv21Data, int width, int height) {
        // fill the u/v plane with 128 (neutral chroma)
        int uvPlaneStartIndex = width * height;
        int uvPlaneLen = width * height / 2;
        byte[] grayUvData = new byte[uvPlaneLen];
        Arrays.fill(grayUvData, (byte) -128);
        System.arraycopy(grayUvData, 0, nv21Data, uvPlaneStartIndex, uvPlaneLen);
        return nv21Data;
    }

    /**
     * Lays out the bytes as the whole Y buffer, then the V buffer, then the U buffer ending
     * exactly at the array's end. The total size is the sum of the three buffers' remaining bytes.
     * Each get advances its buffer's position.
     */
    public static byte[] imageToNv21Bytes(Image image) {
        Image.Plane[] planes = image.getPlanes();

        ByteBuffer yPlaneBuffer = planes[0].getBuffer();
        ByteBuffer uPlaneBuffer = planes[1].getBuffer();
        ByteBuffer vPlaneBuffer = planes[2].getBuffer();

        int ySize = yPlaneBuffer.remaining();
        int uSize = uPlaneBuffer.remaining();
        int vSize = vPlaneBuffer.remaining();
        int nv21BufferSize = ySize + uSize + vSize;

        byte[] nv21Buffer = new byte[nv21BufferSize];

        // Y value
        yPlaneBuffer.get(nv21Buffer, 0, ySize);

        vPlaneBuffer.get(nv21Buffer, ySize, vSize);

        uPlaneBuffer.get(nv21Buffer, nv21BufferSize - uSize, uSize);

        return nv21Buffer;
    }

    /**
     * Compresses the full frame at quality 100 with default row strides (null). Any IOException
     * yields an empty array.
     */
    public static byte[] nv21ToJpeg(byte[] data, int width, int height) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
            yuv.compressToJpeg(new Rect(0, 0, width, height), 100, out);
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
