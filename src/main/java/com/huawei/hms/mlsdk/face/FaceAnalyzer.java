/*
 * Plugs face results into ConcentrateTransactor, which this class extends, by defining how two
 * results are matched across frames and which face in a result gets picked. Faces match when their
 * tracking ids are equal, and the pick is the face with the greatest width. The nested Builder
 * creates the analyzer in its constructor and its setter changes that same instance, so
 * getAnalyzer returns whatever state the setters left.
 */
package com.huawei.hms.mlsdk.face;

import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.ConcentrateTransactor;
import com.huawei.hms.mlsdk.common.ResultCallback2;

public class FaceAnalyzer extends ConcentrateTransactor<MLFace> {

    public static class Builder {

        private FaceAnalyzer analyzer;

        public Builder(MLAnalyzer<MLFace> mlAnalyzer, ResultCallback2<MLFace> callback) {
            this.analyzer = new FaceAnalyzer(mlAnalyzer, callback);
        }

        public FaceAnalyzer getAnalyzer() {
            return this.analyzer;
        }

        public Builder setMaxFaces(int i) {
            // The value goes, unchecked, to setMaxFrameLostCount on the analyzer created by the
            // Builder constructor.
            this.analyzer.setMaxFrameLostCount(i);
            return this;
        }
    }

    public FaceAnalyzer(MLAnalyzer<MLFace> mlAnalyzer, ResultCallback2<MLFace> callback) {
        super(mlAnalyzer, callback);
    }

    @Override
    public boolean isSameObject(Object obj, Object obj2) {
        // Two results count as the same when getTrackingId() values are equal by ==.
        return ((MLFace) obj).getTrackingId() == ((MLFace) obj2).getTrackingId();
    }

    // Returns the key of the face with the largest size value.
    @Override
    public int selectBestIndex(MLAnalyzer.MLResult<MLFace> result) {
        SparseArray<MLFace> faces = result.getItems();
        if (faces.size() != 0) {
            int keyAt = faces.keyAt(0);
            float width = faces.valueAt(0).getWidth();
            // The strict > keeps the earliest key on ties: widths 40, 60, 60 under keys 3, 7, 9
            // give key 7.
            for (int i = 1; i < faces.size(); i++) {
                int keyAt2 = faces.keyAt(i);
                float width2 = faces.valueAt(i).getWidth();
                if (width2 > width) {
                    keyAt = keyAt2;
                    width = width2;
                }
            }
            return keyAt;
        }
        // Reached only when the result holds no faces.
        throw new IllegalArgumentException("No faces for selectFocus.");
    }
}
