// Stand-in for the face module's creator (com.huawei.hms.mlkit.face.FaceCreator, loaded by name by the
// ML SDK from the services app's face module, which can't be had here). Its detector finds faces as
// regions that stand out from the background with two spots (eyes) in their upper half
// (regions.ImageRegions): box, roll from the eye line, yaw from the eyes' offset, key points for the
// eyes and the mouth; followed faces keep their tracking id from frame to frame while their boxes
// overlap. In 3-D it gives the eyes, the mouth and the nose tip (half way between them, 0.2 face
// widths nearer the camera).
package com.huawei.hms.mlkit.face;

import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.face.Face3DParcel;
import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceParcel;
import com.huawei.hms.ml.common.face.IRemoteFaceCreator;
import com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate;
import com.huawei.hms.ml.common.parcel.FrameParcel;
import com.huawei.hms.mlkit.FramePixels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import regions.ImageRegions;

public class FaceCreator extends IRemoteFaceCreator.Stub {
    /** Key point types, as the SDK's MLFaceKeyPoint numbers them. */
    private static final int LEFT_EYE = 1;

    private static final int RIGHT_EYE = 2;

    private static final int MOUTH = 3;

    @Override
    public IRemoteFaceDetectorDelegate newRemoteFaceDetectorDelegate() {
        return new Detector();
    }

    static final class Detector extends IRemoteFaceDetectorDelegate.Stub {
        private final Map<Integer, Rect> followed = new HashMap<>();

        private int nextId = 1;

        private volatile boolean loaded;

        @Override
        public int initial(IObjectWrapper context, FaceDetectorOptionsParcel options) {
            loaded = true;
            return 0;
        }

        @Override
        public synchronized List<FaceParcel> detect(Bundle metaData, FrameParcel frame, FaceDetectorOptionsParcel options) {
            List<FaceParcel> faces = new ArrayList<>();
            if (!loaded) {
                return faces;
            }
            Map<Integer, Rect> seen = new HashMap<>();
            for (ImageRegions.Face face : read(frame).faces(options.getMinFaceProportion())) {
                ImageRegions.Region box = face.box;
                Rect rect = new Rect(box.left, box.top, box.right, box.bottom);
                int id = -1;
                if (options.isTracingAllowed()) {
                    id = follow(rect);
                    seen.put(id, rect);
                }
                List<FaceParcel.KeyPoint> points = new ArrayList<>();
                if (options.getKeyPointType() != 0) {
                    points.add(new FaceParcel.KeyPoint(LEFT_EYE, face.leftEye.centerX(), face.leftEye.centerY()));
                    points.add(new FaceParcel.KeyPoint(RIGHT_EYE, face.rightEye.centerX(), face.rightEye.centerY()));
                    if (face.mouth != null) {
                        points.add(new FaceParcel.KeyPoint(MOUTH, face.mouth.centerX(), face.mouth.centerY()));
                    }
                }
                faces.add(new FaceParcel(id, box.left, box.top, box.width(), box.height(), 0f, face.yaw(), face.roll(),
                        points));
            }
            if (options.isTracingAllowed()) {
                followed.clear();
                followed.putAll(seen);
            }
            return faces;
        }

        @Override
        public List<Face3DParcel> detect3D(Bundle metaData, FrameParcel frame) {
            List<Face3DParcel> faces = new ArrayList<>();
            if (!loaded) {
                return faces;
            }
            for (ImageRegions.Face face : read(frame).faces(0.1f)) {
                ImageRegions.Region box = face.box;
                List<float[]> points = new ArrayList<>();
                points.add(new float[] {face.leftEye.centerX(), face.leftEye.centerY(), 0f});
                points.add(new float[] {face.rightEye.centerX(), face.rightEye.centerY(), 0f});
                float mouthX = face.mouth == null ? box.centerX() : face.mouth.centerX();
                float mouthY = face.mouth == null ? box.top + box.height() * 0.75f : face.mouth.centerY();
                points.add(new float[] {mouthX, mouthY, 0f});
                float eyesX = (face.leftEye.centerX() + face.rightEye.centerX()) / 2f;
                float eyesY = (face.leftEye.centerY() + face.rightEye.centerY()) / 2f;
                points.add(new float[] {(eyesX + mouthX) / 2f, (eyesY + mouthY) / 2f, -0.2f});
                faces.add(new Face3DParcel(box.left, box.top, box.width(), box.height(), points));
            }
            return faces;
        }

        @Override
        public synchronized boolean isTracking(int trackingId) {
            return followed.containsKey(trackingId);
        }

        @Override
        public synchronized int release() {
            followed.clear();
            loaded = false;
            return 0;
        }

        /** The id of the followed face the box overlaps most, or a new one. */
        private int follow(Rect rect) {
            int best = -1;
            long bestOverlap = 0;
            for (Map.Entry<Integer, Rect> entry : followed.entrySet()) {
                Rect overlap = new Rect();
                if (overlap.setIntersect(rect, entry.getValue())) {
                    long area = (long) overlap.width() * overlap.height();
                    if (area > bestOverlap) {
                        bestOverlap = area;
                        best = entry.getKey();
                    }
                }
            }
            return best >= 0 ? best : nextId++;
        }

        private static ImageRegions read(FrameParcel frame) {
            return FramePixels.read(frame.bitmap, frame.bytes, frame.width, frame.height);
        }
    }
}
