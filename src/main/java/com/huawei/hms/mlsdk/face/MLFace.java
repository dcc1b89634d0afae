/*
 * Holds one detected face: its position, size, Euler angles, tracking id, key points, shapes,
 * contours, emotions and attributes. The constructor derives an integer bounding box from the
 * position and size. The list getters return a fresh empty list instead of null. The lookup
 * helpers search key points and shapes by type, and the probability getters read through to the
 * emotion and attribute objects.
 */
package com.huawei.hms.mlsdk.face;

import android.graphics.PointF;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.common.Point3F;

import java.util.ArrayList;
import java.util.List;

public class MLFace {
    public static final float UNSET_VALUE = -1.0f;
    private Rect boundingBox;
    private List<Point3F> contours;
    private FaceAttributes features;
    private float height;
    private FaceEmotion emotions;
    private float eulerX;
    private float eulerY;
    private float eulerZ;
    private List<MLFaceKeyPoint> keyPoints;
    private PointF position;
    private List<MLFaceShape> faceShapes;
    private int trackingId;
    private float width;

    public MLFace(int trackingId, PointF position, float width, float height, float eulerX, float eulerY, float eulerZ, List<MLFaceKeyPoint> keyPoints, List<MLFaceShape> faceShapes, FaceEmotion emotions, FaceAttributes features, List<Point3F> contours) {
        this.trackingId = trackingId;
        this.position = position;
        this.width = width;
        this.height = height;
        this.eulerX = eulerX;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
        this.keyPoints = keyPoints;
        this.faceShapes = faceShapes;
        this.emotions = emotions;
        this.features = features;
        this.contours = contours;
        // Each float is truncated toward zero. Example: position (10.7, 20.2), width 30.5 and
        // height 40 give Rect(10, 20, 41, 60). A null position throws NullPointerException.
        this.boundingBox = new Rect((int) position.x, (int) position.y, (int) (position.x + width), (int) (position.y + height));
    }

    public FaceAttributes getFeatures() {
        return this.features;
    }

    public List<Point3F> getContours() {
        // The empty list is new on each call, so adding to it does not change this face; a stored
        // list is returned itself, so changes to it do.
        if (this.contours == null) {
            return new ArrayList<>();
        }
        return this.contours;
    }

    public Rect getBoundingBox() {
        return this.boundingBox;
    }

    public PointF getPosition() {
        return this.position;
    }

    public FaceEmotion getEmotions() {
        return this.emotions;
    }

    public List<MLFaceKeyPoint> getKeyPoints() {
        if (this.keyPoints == null) {
            return new ArrayList<>();
        }
        return this.keyPoints;
    }

    /**
     * Returns the first non-null point whose getType() equals type. Returns null when the list is
     * empty or nothing matches.
     */
    public MLFaceKeyPoint getKeyPoint(int type) {
        List<MLFaceKeyPoint> list = this.keyPoints;
        if (list == null || list.size() <= 0) {
            return null;
        }
        for (int i = 0; i < this.keyPoints.size(); i++) {
            MLFaceKeyPoint point = this.keyPoints.get(i);
            if (point != null && point.getType() == type) {
                return point;
            }
        }
        return null;
    }

    /**
     * Never returns null. Type 0 merges every shape's getPoints() list into one new shape. Other
     * types return the first stored shape with a matching getFaceShapeType(), or an empty one.
     */
    public MLFaceShape getFaceShape(int faceShapeType) {
        List<MLFaceShape> list = this.faceShapes;
        if (list == null || list.size() == 0) {
            return new MLFaceShape(faceShapeType, new ArrayList());
        }
        if (faceShapeType == 0) {
            ArrayList arrayList = new ArrayList();
            // Null shapes and shapes with a null point list are skipped. Example: shapes holding 3
            // and 5 points merge into one type-0 shape of 8 points.
            for (int i = 0; i < this.faceShapes.size(); i++) {
                if (!(this.faceShapes.get(i) == null || this.faceShapes.get(i).getPoints() == null)) {
                    arrayList.addAll(this.faceShapes.get(i).getPoints());
                }
            }
            return new MLFaceShape(faceShapeType, arrayList);
        }
        for (int j = 0; j < this.faceShapes.size(); j++) {
            if (!(this.faceShapes.get(j) == null || this.faceShapes.get(j).getFaceShapeType() != faceShapeType)) {
                // Returns the stored instance, not a copy.
                return this.faceShapes.get(j);
            }
        }
        return new MLFaceShape(faceShapeType, new ArrayList());
    }

    public List<MLFaceShape> getFaceShapes() {
        if (this.faceShapes == null) {
            return new ArrayList<>();
        }
        return this.faceShapes;
    }

    public float getHeight() {
        return this.height;
    }

    public float getEulerX() {
        return this.eulerX;
    }

    public float getEulerY() {
        return this.eulerY;
    }

    public int getTrackingId() {
        return this.trackingId;
    }

    public float getEulerZ() {
        return this.eulerZ;
    }

    public float getWidth() {
        return this.width;
    }

    public float getLeftEyeOpenProbability() {
        // Requires features to be non-null; otherwise a NullPointerException is thrown.
        return this.features.getLeftEyeOpenProbability();
    }

    public float getSmileProbability() {
        // Requires emotions to be non-null; otherwise a NullPointerException is thrown.
        return this.emotions.getSmilingProbability();
    }

    public float getRightEyeOpenProbability() {
        return this.features.getRightEyeOpenProbability();
    }

    @Override
    public String toString() {
        // position, width, height and contours are not part of this text.
        return com.huawei.hms.mlsdk.internal.client.ToStringHelper.of(this).add("boundingBox", this.boundingBox).add("trackingId", Integer.valueOf(this.trackingId)).add("emotions", this.emotions).add("features", this.features).add("eulerX", Float.valueOf(this.eulerX)).add("eulerY", Float.valueOf(this.eulerY)).add("eulerZ", Float.valueOf(this.eulerZ)).add("keyPoints", this.keyPoints).add("faceShapes", this.faceShapes).toString();
    }
}
