package com.lib.hwar.measurestatus;

/**
 * Steps of the height measure (HeightMeasureMode).
 */
public enum HeightStatus {
    /** Looking for the ground. */
    TYPE_IDLE,
    /** The ground is picked; waiting for "+". */
    TYPE_PICKING,
    /** Measuring; the head point follows the reticle. */
    TYPE_MEASURING_NO_FACE,
    /** Measuring; the head points come from the face detector. */
    TYPE_MEASURING_HAS_FACE,
    /** The height is fixed. */
    TYPE_MEASURED
}
