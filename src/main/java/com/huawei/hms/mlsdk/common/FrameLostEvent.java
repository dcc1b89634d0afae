/*
 * Monitor event holding one integer count, which ThrottledAnalyzer creates and passes to
 * notifyEvent.
 */
package com.huawei.hms.mlsdk.common;

import com.huawei.hms.mlsdk.common.internal.client.event.MonitorEvent;

public class FrameLostEvent implements MonitorEvent {
    /**
     * Number of frames lost
     */
    public int droppedFrames;

    public FrameLostEvent(int droppedFrames) {
        this.droppedFrames = droppedFrames;
    }
}
