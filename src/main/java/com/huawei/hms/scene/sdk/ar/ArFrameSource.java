package com.huawei.hms.scene.sdk.ar;

/**
 * Base type of AR hit test results.
 *
 */
public abstract class ArFrameSource {
    public abstract Pose getPose();

    /**
     * Each subclass decides what makes a camera frame valid.
     */
    public abstract boolean isFrameValid(CameraFrame frame);

    public abstract ArStateUpdater getState();

    public abstract SceneBase getConfig();

    public abstract float getMinDistance();
}
