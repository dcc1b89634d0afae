/*
 * Reacts to monitor events by changing the zoom of the engine's current camera. It returns a
 * result code that reports whether the zoom could be applied.
 */
package app.lens;

import app.status.Result;

import android.annotation.TargetApi;
import android.hardware.Camera;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.AnalyzerMonitor;
import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.common.FrameLostEvent;
import com.huawei.hms.mlsdk.common.internal.client.event.MonitorEvent;

/**
 * Applies the zoom value carried by FrameLostEvent events to the engine's camera. Any other
 * event type returns success without touching the camera.
 */
public class ZoomAnalyzerMonitor implements AnalyzerMonitor {

    public static final String TAG = "LensAnalyzerMonitor";

    public LensEngine lensEngine;

    public ZoomAnalyzerMonitor(LensEngine lensEngine) {
        this.lensEngine = lensEngine;
    }

    @Override
    @TargetApi(8)
    public Result receive(MonitorEvent event) {
        // The camera is fetched from the engine on each event, so a camera swapped in later is
        // picked up. A null camera and a device without zoom both return ZOOM_NOT_SUPPORT instead
        // of throwing.
        if (event instanceof FrameLostEvent) {
            Camera camera = lensEngine.getLens();
            if (camera == null) {
                SmartLog.e(TAG, "engine getLens() is null");
                return Result.ofCode("ZOOM_NOT_SUPPORT");
            }
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                SmartLog.w(TAG, "Zoom is not supported on this device");
                return Result.ofCode("ZOOM_NOT_SUPPORT");
            }
            int droppedFrames = ((FrameLostEvent) event).droppedFrames;
            int maxZoom = parameters.getMaxZoom();
            // Capped at the device maximum: with 50 in the event and a getMaxZoom() of 30, zoom is
            // set to 30.
            if (droppedFrames > maxZoom) {
                droppedFrames = maxZoom;
            }
            parameters.setZoom(droppedFrames);
            // The new zoom takes effect only once the changed Parameters are written back to the
            // camera.
            camera.setParameters(parameters);
        }
        return Result.success();
    }
}
