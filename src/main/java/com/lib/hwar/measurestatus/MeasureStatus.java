package com.lib.hwar.measurestatus;

/**
 * State of a measuring mode, which picks the buttons' icons and enabled states (UiController, UiButtonManager).
 */
public enum MeasureStatus {
    /** No plane found yet. */
    INIT_PLANE_STATUS,
    /** An end point is being dragged. */
    ADJUSTING_STATUS,
    /** Aiming at a plane, ready to add a point. */
    PREPARED_MEASURE_STATUS,
    /** Ready, but nothing measured yet. */
    PREPARED_WITHOUT_MEASURE_STATUS,
    /** A line is being stretched. */
    MEASURING_STATUS,
    /** A line is being stretched while the reticle is off the plane. */
    MEASURING_WITHOUT_PLANE_STATUS,
    /** A measure is finished. */
    SOLID_MEASURE_STATUS,
    /** A measure is finished and the reticle is off the plane. */
    SOLID_WITHOUT_PLANE_STATUS
}
