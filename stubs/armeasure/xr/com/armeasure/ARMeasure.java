package armeasure.xr.com.armeasure;

import android.content.Context;

/**
 * Stand-in for the native corner and face detectors of the AR measuring screen (a native library nobody serves).
 * No corners and no faces unless a run sets them with {@link #setCorner} / {@link #setFaces}.
 */
public final class ARMeasure {
    private static int[] corner = new int[0];
    private static int[] faces = new int[0];

    private ARMeasure() {
    }

    public static void setCorner(int[] xy) {
        corner = xy == null ? new int[0] : xy.clone();
    }

    public static void setFaces(int[] xyPairs) {
        faces = xyPairs == null ? new int[0] : xyPairs.clone();
    }

    public static int[] CornerDetector(byte[] rgba, int width, int height, int threshold) {
        return corner.clone();
    }

    public static int[] ARFaceDetector(Context context, byte[] rgba, int width, int height, int orientation) {
        return faces.clone();
    }

    public static boolean CheckARFaceNumValid() {
        return false;
    }

    public static void ARRefreshShape() {
    }
}
