package com.lib.armeasure.arcore

/** What [ScanArFragment] tells its screen. */
interface IScanArListener {
    /** ARCore can't run here (no capable device, not installed, or the camera is taken). */
    fun onNotSupport()

    /** The first horizontal plane was found; taps on it can now place points. */
    fun onPlaneFound()

    /** The measure's points changed: 0 none, 1 the start point, 2 start and end point. */
    fun onNodeChanged(nodeCount: Int)
}
