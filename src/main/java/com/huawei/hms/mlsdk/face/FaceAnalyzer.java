package com.huawei.hms.mlsdk.face;

import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.OooOo00_2;
import com.huawei.hms.mlsdk.common.OooOo_2;

public class FaceAnalyzer extends OooOo00_2<OooO0O0_2> {

    public static class Builder {

        private FaceAnalyzer analyzer;

        public Builder(MLAnalyzer<OooO0O0_2> mlAnalyzer, OooOo_2<OooO0O0_2> callback) {
            this.analyzer = new FaceAnalyzer(mlAnalyzer, callback);
        }

        public FaceAnalyzer getAnalyzer() {
            return this.analyzer;
        }

        public Builder setMaxFaces(int i) {
            this.analyzer.OooO0OO(i);
            return this;
        }
    }

    public FaceAnalyzer(MLAnalyzer<OooO0O0_2> mlAnalyzer, OooOo_2<OooO0O0_2> callback) {
        super(mlAnalyzer, callback);
    }

    @Override
    public boolean OooO00o(Object obj, Object obj2) {
        // Two results count as the same when OooOOO() values are equal by ==.
        return ((OooO0O0_2) obj).OooOOO() == ((OooO0O0_2) obj2).OooOOO();
    }

    // Returns the key of the face with the largest size value.
    @Override
    public int OooO0O0(MLAnalyzer.OooO00o_2<OooO0O0_2> result) {
        SparseArray<OooO0O0_2> faces = result.OooO00o();
        // An empty array throws rather than returning a key, so callers must pass at least one
        // face.
        if (faces.size() != 0) {
            // Seeded from the first entry, so a single face is returned without comparison.
            int keyAt = faces.keyAt(0);
            float width = faces.valueAt(0).OooOOOO();
            for (int i = 1; i < faces.size(); i++) {
                int keyAt2 = faces.keyAt(i);
                float width2 = faces.valueAt(i).OooOOOO();
                // Strict > keeps the earliest key on ties. For values 5, 5, 3, the key at index 0
                // wins.
                if (width2 > width) {
                    keyAt = keyAt2;
                    width = width2;
                }
            }
            return keyAt;
        }
        throw new IllegalArgumentException("No faces for selectFocus.");
    }
}
