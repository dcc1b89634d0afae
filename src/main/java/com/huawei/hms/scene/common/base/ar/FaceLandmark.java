package com.huawei.hms.scene.common.base.ar;

/**
 * The face landmarks a face node can follow. Face frames key their landmark poses by the ordinal.
 */
public enum FaceLandmark {
    LEFT_EYE,
    RIGHT_EYE,
    TIP_OF_NOSE,
    LEFT_SIDE_OF_MOUTH,
    RIGHT_SIDE_OF_MOUTH
}
