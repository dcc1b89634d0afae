package com.huawei.hms.mlsdk.face.face3d;

import android.graphics.Rect;
import android.opengl.Matrix;

import com.huawei.hms.mlsdk.common.Point3F;

import java.util.ArrayList;
import java.util.List;

/**
 * A face found in 3-D: its box in the frame and its key points (left eye, right eye, mouth
 * centre, nose tip), x and y in pixels, z the depth from the face's plane in face widths (negative
 * towards the camera). In metres it is seen by a camera with a vertical field of view of {@link #FOV_Y_DEGREES}
 * over the frame, the face being {@link #FACE_WIDTH_METRES} wide: that gives its projection and view matrices
 * (OpenGL, column-major) and its five landmarks in the face's own frame.
 */
public class ML3DFace {
    /** Key point type of {@link #get3DKeyPoints(int)}: right eye, left eye, nose tip, right and left mouth corner. */
    public static final int LANDMARK_FIVE = 0;

    static final float FOV_Y_DEGREES = 60f;

    static final float FACE_WIDTH_METRES = 0.15f;

    /** Mouth width over the distance between the eyes. */
    private static final float MOUTH_TO_EYES = 0.8f;

    private final Rect border;

    private final List<Point3F> keyPoints;

    private final int frameWidth;

    private final int frameHeight;

    public ML3DFace(Rect border, List<Point3F> keyPoints) {
        this(border, keyPoints, border.left + border.right, border.top + border.bottom);
    }

    public ML3DFace(Rect border, List<Point3F> keyPoints, int frameWidth, int frameHeight) {
        this.border = border;
        this.keyPoints = keyPoints;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public Rect getBorder() {
        return border;
    }

    public List<Point3F> get3DKeyPoints() {
        return keyPoints;
    }

    /** The camera's perspective projection for the frame. */
    public void get3DProjectionMatrix(float[] projection, float near, float far) {
        Matrix.perspectiveM(projection, 0, FOV_Y_DEGREES, (float) frameWidth / frameHeight, near, far);
    }

    /** Face to camera: the face centre at its depth (the face's pixel width against its width in metres), rolled
     * by the line of the eyes. */
    public void get3DViewMatrix(float[] view) {
        float metresPerPixel = FACE_WIDTH_METRES / border.width();
        float depth = focalPixels() * metresPerPixel;
        Matrix.setIdentityM(view, 0);
        Matrix.translateM(view, 0, (border.exactCenterX() - frameWidth / 2f) * metresPerPixel,
                (frameHeight / 2f - border.exactCenterY()) * metresPerPixel, -depth);
        Matrix.rotateM(view, 0, (float) Math.toDegrees(roll()), 0f, 0f, 1f);
    }

    /** {@link #LANDMARK_FIVE}: the five landmarks in metres in the face's frame (x right, y up, z towards the
     * camera); any other type: the key points as {@link #get3DKeyPoints()} gives them. */
    public List<Point3F> get3DKeyPoints(int type) {
        if (type != LANDMARK_FIVE || keyPoints.size() < 4) {
            return keyPoints;
        }
        boolean firstOnLeft = keyPoints.get(0).getX() <= keyPoints.get(1).getX();
        float[] rightEye = local(keyPoints.get(firstOnLeft ? 0 : 1));
        float[] leftEye = local(keyPoints.get(firstOnLeft ? 1 : 0));
        float[] mouth = local(keyPoints.get(2));
        float halfMouth = (leftEye[0] - rightEye[0]) * MOUTH_TO_EYES / 2f;
        List<Point3F> five = new ArrayList<>();
        five.add(new Point3F(rightEye[0], rightEye[1], rightEye[2]));
        five.add(new Point3F(leftEye[0], leftEye[1], leftEye[2]));
        float[] nose = local(keyPoints.get(3));
        five.add(new Point3F(nose[0], nose[1], nose[2]));
        five.add(new Point3F(mouth[0] - halfMouth, mouth[1], mouth[2]));
        five.add(new Point3F(mouth[0] + halfMouth, mouth[1], mouth[2]));
        return five;
    }

    private float focalPixels() {
        return frameHeight / 2f / (float) Math.tan(Math.toRadians(FOV_Y_DEGREES / 2));
    }

    /** Angle of the eye line in the picture, counter-clockwise as seen with y up. */
    private float roll() {
        Point3F a = keyPoints.get(0);
        Point3F b = keyPoints.get(1);
        if (a.getX() > b.getX()) {
            Point3F t = a;
            a = b;
            b = t;
        }
        return (float) Math.atan2(a.getY() - b.getY(), b.getX() - a.getX());
    }

    /** A key point in the face's frame: about the box centre, y up, un-rolled, in metres. */
    private float[] local(Point3F point) {
        float metresPerPixel = FACE_WIDTH_METRES / border.width();
        float x = (point.getX() - border.exactCenterX()) * metresPerPixel;
        float y = (border.exactCenterY() - point.getY()) * metresPerPixel;
        double r = -roll();
        return new float[] {(float) (x * Math.cos(r) - y * Math.sin(r)), (float) (x * Math.sin(r) + y * Math.cos(r)),
                -point.getZ() * FACE_WIDTH_METRES};
    }

    @Override
    public String toString() {
        return "ML3DFace{border=" + border + ", keyPoints=" + keyPoints + "}";
    }
}
