package com.huawei.hms.scene.sdk.ux.ar;

/**
 * Told which anchor is selected in an AR view (null: none).
 */
interface SelectionListener {
    void updateAnchor(FaceAnchor faceAnchor);
}
