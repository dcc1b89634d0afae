package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Bitmap ToolKit
 *
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Crop the area given by four corner points (top left, top right, bottom right, bottom left),
     * straightening the bitmap first when the top edge is tilted.
     *
     * @param bitmap      Source image
     * @param rectCorners Four corner points of the area
     * @param padding     Extra margin around the area
     * @return            Cropped image, or null for invalid input
     */
    public static Bitmap cropRotatedBitmap(Bitmap bitmap, Point[] rectCorners, int padding) {
        // Needs exactly four non-null corners. Only the first three are read; the fourth is only
        // null-checked.
        if (bitmap != null && rectCorners != null && rectCorners.length == 4) {
            for (Point mPoint : rectCorners) {
                if (mPoint == null) {
                    return null;
                }
            }

            Point mTopLeft = rectCorners[0];
            Point mTopRight = rectCorners[1];
            Point mBottomRight = rectCorners[2];

            // Tilt of the top edge in radians, in image coordinates where y grows downward.
            double mTemp = Math.atan2(mTopRight.y - mTopLeft.y, mTopRight.x - mTopLeft.x);
            float mRotateDegree = (float) Math.toDegrees(mTemp);
            // The cast truncates, so a tilt under one degree either way counts as level. Example:
            // top-left (0,0) with top-right (100,1) gives about 0.57 degrees and crops directly,
            // while (100,2) gives about 1.15 degrees and rotates.
            if (Math.abs((int) mRotateDegree) <= 0) {
                return cropBitmap(bitmap, mTopLeft, mBottomRight, 0, 0, padding);
            } else {
                int mWidth = bitmap.getWidth();
                int mHeight = bitmap.getHeight();
                Point mPointOrig = new Point(mWidth >> 1, mHeight >> 1);
                Matrix mMatrix = new Matrix();
                // Rotating by the negative tilt around the centre levels the top edge.
                // createBitmap with this matrix enlarges the canvas so the rotated image fits.
                mMatrix.setRotate(-mRotateDegree, (mWidth >> 1), (mHeight >> 1));
                Bitmap mRotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, mMatrix, true);
                int mRotateWith = mRotateBitmap.getWidth();
                int mRotateHeight = mRotateBitmap.getHeight();
                // The corners are rotated about the original centre, then shifted by half the
                // growth in width and height, because the enlarged canvas keeps the image centred.
                return cropBitmap(mRotateBitmap, rotatePoint(bitmap, mPointOrig, mTopLeft, mTemp),
                        rotatePoint(bitmap, mPointOrig, mBottomRight, mTemp), (mRotateWith - mWidth) >> 1,
                        (mRotateHeight - mHeight) >> 1, padding);
            }
        } else {
            return null;
        }
    }

    private static Bitmap cropBitmap(Bitmap bitmap, Point topLeft, Point bottomRight, int xOffset, int yOffset, int padding) {
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        // Padding can push the box past the edges, so each side is clamped to the bitmap bounds.
        // Example: top-left x of 5 with padding 10 gives -5, which becomes 0.
        int mLeft = topLeft.x + xOffset - padding;
        if (mLeft < 0) {
            mLeft = 0;
        }

        int mTop = topLeft.y + yOffset - padding;
        if (mTop < 0) {
            mTop = 0;
        }

        int mRight = bottomRight.x + xOffset + padding;
        if (mRight > mWidth) {
            mRight = mWidth;
        }

        int mBottom = bottomRight.y + yOffset + padding;
        if (mBottom > mHeight) {
            mBottom = mHeight;
        }

        return Bitmap.createBitmap(bitmap, mLeft, mTop, mRight - mLeft, mBottom - mTop);
    }

    /**
     * Convert YUV image data to a bitmap.
     *
     * @param yuvBuffer      Image data to be converted, available in NV21 format
     * @param frameProperty  Attribute information of the image to be converted, including width, height, and rotation
     * @return               Converted bitmap
     */
    public static Bitmap yuvToBitmap(ByteBuffer yuvBuffer, MLFrame.FrameProperty frameProperty) {
        ByteArrayOutputStream output = null;
        try {
            // Rewind so the whole buffer up to its limit is copied, wherever an earlier read left
            // the position.
            yuvBuffer.rewind();
            byte[] mCache = new byte[yuvBuffer.limit()];
            yuvBuffer.get(mCache, 0, mCache.length);
            YuvImage mYuvImage = new YuvImage(mCache, ImageFormat.NV21, frameProperty.getWidth(), frameProperty.getHeight(), null);
            output = new ByteArrayOutputStream();
            // Decoding goes through a JPEG at quality 100. The stream is closed in the finally
            // block even when a step throws.
            mYuvImage.compressToJpeg(new Rect(0, 0, frameProperty.getWidth(), frameProperty.getHeight()), 100, output);
            Bitmap bitmap = BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.size());
            return rotateBitmap(bitmap, frameProperty.getRotation());
        } finally {
            com.huawei.hms.ml.common.utils.IOUtils.closeQuietly(output);
        }
    }

    /**
     * Rotate the image.
     * @param bitmap      Image to be rotate
     * @param rotation    Rotation code: 1 for 90, 2 for 180, 3 for 270 degrees, anything else for none
     * @return            image
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        // Codes outside 1 to 3 leave the angle at 0, and createBitmap is still called with the
        // unrotated matrix.
        int rotateDegree = 0;
        switch (rotation) {
            case 0x01:
                rotateDegree = 90;
                break;
            case 0x02:
                rotateDegree = 180;
                break;
            case 0x03:
                rotateDegree = 270;
                break;
            case 0x00:
            default:
                break;
        }
        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(rotateDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
    }


    // Rotates mPointRot around mPointOrig by mTemp radians, using a y axis that points up.
    private static Point rotatePoint(Bitmap bitmap, Point mPointOrig, Point mPointRot, double mTemp) {
        int mHeight = bitmap.getHeight();
        int mRotationX = mPointRot.x;
        // y is flipped to point up before rotating and flipped back afterwards. This way a
        // positive angle turns the point the same way the negative-degree bitmap rotation turns
        // the image.
        int mRotationY = mHeight - mPointRot.y;
        int mOriginX = mPointOrig.x;
        int mOriginY = mHeight - mPointOrig.y;
        int nx = (int)(((double)(mRotationX - mOriginX) * Math.cos(mTemp)) - ((double)(mRotationY - mOriginY) * Math.sin(mTemp)) + mOriginX);
        int ny = (int)(((double)(mRotationX - mOriginX) * Math.sin(mTemp)) + ((double)(mRotationY - mOriginY) * Math.cos(mTemp)) + mOriginY);
        ny = mHeight - ny;
        return new Point(nx, ny);
    }
}
