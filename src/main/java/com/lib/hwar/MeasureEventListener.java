/*
 * Callbacks a measuring mode uses to drive the screen's guide tips, height-arrow animation, status
 * icon and measure-tip visibility. What each call shows is decided entirely by the implementer.
 */
package com.lib.hwar;

import com.lib.hwar.measurestatus.MeasureStatus;
import com.lib.hwar.mode.MeasureMode;

/**
 * What a measuring mode tells the screen's UI (implemented by UiController).
 */
public interface MeasureEventListener {
    void hideGuideTips();

    void hideGuideTipsActual();

    void hideHeightArrowAnimation();

    void onOrientationChanged(int orientation);

    void setIconByMeasureStatus(MeasureStatus measureStatus);

    void showGuideTips(String tip);

    void showGuideTipsActual(String tip);

    void showHeightArrowAnimation(int position);

    void updateMeasureTipStatus(boolean shouldShow, MeasureMode mode);

    void updateMeasureTipStatus(boolean shouldShow, MeasureMode mode, int modelViewCount);
}
