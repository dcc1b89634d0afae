package com.huawei.hms.scene.sdk.ar;

/**
 * Updates the AR state and provides the latest pose.
 *
 */
public abstract class ArStateUpdater {
    /**
     * Get the latest pose. In case of AR mode，the latest pose means coordinate transformations
     * for the current frame.
     *
     * @return latest frame pos.
     */
    public abstract Pose getPose();

    /**
     * Updates the AR state.
     */
    public abstract void update();
}
