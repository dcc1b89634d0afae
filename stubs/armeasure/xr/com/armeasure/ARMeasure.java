package armeasure.xr.com.armeasure;

import android.content.Context;

/**
 * Stand-in for the native corner and face detectors of the AR measuring screen (a native library nobody serves).
 * The detectors find nothing: no corners and no faces.
 */
public final class ARMeasure {

    private ARMeasure() {
    }

    public static int[] CornerDetector(byte[] rgba, int width, int height, int threshold) {
        return new int[0];
    }

    public static int[] ARFaceDetector(Context context, byte[] rgba, int width, int height, int orientation) {
        return new int[0];
    }

    public static boolean CheckARFaceNumValid() {
        return false;
    }

    public static void ARRefreshShape() {
    }
}
