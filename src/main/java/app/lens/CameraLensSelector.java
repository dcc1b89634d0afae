/*
 * Picks the first camera whose facing matches the requested settings, opens it, configures it and
 * hands it back. selectLens stores the context and settings in fields, and the helpers then read
 * them in a fixed sequence: preview and picture size, frame rate range, display orientation, focus
 * mode and flash mode. All of these write into one Parameters object, which is committed to the
 * camera once. The orientation step also yields the rotation in quarter turns, which is returned
 * with the camera. If no camera matches or opening fails, the result is null.
 */
package app.lens;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hms.common.size.Size;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.lens.LensSelector;

import java.util.ArrayList;
import java.util.List;

@TargetApi(9)
public class CameraLensSelector implements LensSelector {

    public static final String TAG = "MLLensSelector";

    /**
     * Overwritten on each selectLens call. The private helpers rely on it having been set before
     * they run.
     */
    public Context context;

    public LensSettings settings;

    /**
     * Applies the requested flash mode only if the device lists it. A null mode or a null
     * supported list leaves the camera's current mode as it was.
     */
    private void applyFlashMode(Camera.Parameters parameters) {
        String mode = settings.getFlashMode();
        List<String> nowSupportFlashModes = parameters.getSupportedFlashModes();
        if (nowSupportFlashModes == null) {
            nowSupportFlashModes = new ArrayList<>();
        }
        if (mode != null && nowSupportFlashModes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }

    /**
     * Same rule as for flash: a focus mode that is null or not listed as supported is ignored
     * without any error.
     */
    private void applyFocusMode(Camera.Parameters parameters) {
        String mode = settings.getFocusMode();
        List<String> nowSupportFocusModes = parameters.getSupportedFocusModes();
        if (nowSupportFocusModes == null) {
            nowSupportFocusModes = new ArrayList<>();
        }

        if (mode != null && nowSupportFocusModes.contains(mode)) {
            parameters.setFocusMode(mode);
        }
    }

    private void applyFpsRange(Camera.Parameters parameters) {
        int fps = settings.getFps();
        List<int[]> nowSupportFpsRanges;
        if (parameters.getSupportedPreviewFpsRange() == null) {
            nowSupportFpsRanges = new ArrayList<>();
        } else {
            nowSupportFpsRanges = parameters.getSupportedPreviewFpsRange();
        }

        // Settings hold whole frames per second, while camera ranges are scaled by 1000, so 30 fps
        // becomes 30000.
        int minFps = fps * 1000;
        int min = 0x7fffffff;
        int[] fpsRange = null;
        for (int[] range : nowSupportFpsRanges) {
            // A diff of 0 cannot be beaten, so the scan stops at the next range.
            if (min <= 0x00) {
                break;
            }
            // Scores a range by how far both bounds are from the target. For 30000, [15000, 30000]
            // scores 15000 and [30000, 30000] scores 0, so the second wins. On a tie the earlier
            // range is kept.
            int diff = Math.abs(minFps - range[0]) + Math.abs(minFps - range[1]);
            if (diff < min) {
                min = diff;
                fpsRange = range;
            }
        }
        // If no ranges are listed, the camera keeps its own default frame rate.
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
    }

    private int applyDisplayOrientation(int id, Camera camera, Camera.Parameters parameters) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        Display defDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getRotation returns 0 to 3 quarter turns, so degrees is 0, 90, 180 or 270.
        int degrees = 90 * defDisplay.getRotation();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        int result;
        int displayOrientation;
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
            // Example: a front lens at 270 with degrees 0 gives a result of 270 and a display
            // orientation of (360 - 270) % 360 = 90.
            result = (cameraInfo.orientation + degrees) % 360;
            // the front lens preview is mirrored
            displayOrientation = (360 - result) % 360;
        } else {
            // Adding 360 keeps the value non-negative. A back lens at 90 with degrees 270 gives
            // (90 - 270 + 360) % 360 = 180.
            result = (cameraInfo.orientation - degrees + 360) % 360;
            displayOrientation = result;
        }
        camera.setDisplayOrientation(displayOrientation);
        parameters.setRotation(result);
        // Converted to quarter turns, so 180 becomes 2.
        return result / 90;
    }

    private void applyPreviewSize(Camera.Parameters parameters) {
        // Must be non-null whenever there is a size to compare, because its width and height are
        // read without a check.
        Size targetSize = settings.getTargetSize();
        List<Camera.Size> previewSizes;
        if (parameters.getSupportedPreviewSizes() != null) {
            previewSizes = parameters.getSupportedPreviewSizes();
        } else {
            previewSizes = new ArrayList<>();
        }
        List<Camera.Size> pictureSizes;
        if (parameters.getSupportedPictureSizes() != null) {
            pictureSizes = parameters.getSupportedPictureSizes();
        } else {
            pictureSizes = new ArrayList<>();
        }

        int min = 0x7fffffff;
        Camera.Size bestPreviewSize = null;
        Camera.Size bestPictureSize = null;
        for (Camera.Size previewSize : previewSizes) {
            // Ratios are compared within 0.01, so 1920x1080 and 1280x720 (both about 1.778) count
            // as a pair.
            float previewRatio = 1.0F * previewSize.width / previewSize.height;
            for (Camera.Size pictureSize : pictureSizes) {
                float pictureRatio = 1.0F * pictureSize.width / pictureSize.height;
                if (Math.abs(previewRatio - pictureRatio) < 0.01F) {
                    // Only the preview size is scored against the target. Among picture sizes with
                    // the same ratio, the first one listed stays, because a tie does not replace
                    // the current best.
                    int diff = Math.abs(previewSize.width - targetSize.getWidth()) +
                            Math.abs(previewSize.height - targetSize.getHeight());
                    if (diff < min) {
                        min = diff;
                        bestPreviewSize = previewSize;
                        bestPictureSize = pictureSize;
                    }
                }
            }
        }

        // If no preview size shares a ratio with any picture size, the fallback takes the preview
        // size closest to the target and leaves the picture size unchanged.
        if (bestPreviewSize != null) {
            parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
        } else {
            min = 0x7fffffff;
            for (Camera.Size previewSize : previewSizes) {
                int diff = Math.abs(previewSize.width - targetSize.getWidth()) +
                        Math.abs(previewSize.height - targetSize.getHeight());
                if (diff < min) {
                    min = diff;
                    bestPreviewSize = previewSize;
                    bestPictureSize = null;
                }
            }
            if (bestPreviewSize != null) {
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            }
        }

        // Still null after the fallback, so the picture size is set only when a ratio match was
        // found.
        if (bestPictureSize != null) {
            parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
        }
    }

    @Override
    public LensSelection selectLens(Context context, LensSettings settings) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        this.context = context;
        this.settings = settings;

        LensSelection selection;
        int id = -1;
        Camera camera = null;
        // Only the first camera with matching facing is tried. If Camera.open throws, the loop
        // stops rather than trying another match, and the method returns null.
        int cameraCounts = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCounts; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == settings.getFacing()) {
                try {
                    camera = Camera.open(i);
                    id = i;
                    break;
                } catch (RuntimeException e) {
                    SmartLog.e(TAG, "Camera open failed, " + e.getMessage());
                    camera = null;
                    break;
                }
            }
        }

        // The helpers change this one Parameters copy, which reaches the camera only at
        // setParameters below. The display orientation is the exception: its helper sets it on the
        // camera directly. Zoom is reset to 0 and preview frames use NV21.
        if (id != -1 && camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            applyPreviewSize(parameters);
            applyFpsRange(parameters);
            int rotation = applyDisplayOrientation(id, camera, parameters);
            applyFocusMode(parameters);
            applyFlashMode(parameters);

            parameters.setZoom(0);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);

            selection = new LensSelection();
            selection.setCameraId(id);
            selection.setCamera(camera);
            selection.setRotation(rotation);
        } else {
            // Null tells the caller that no usable camera was found. An open failure is only
            // logged.
            selection = null;
        }
        return selection;
    }
}
