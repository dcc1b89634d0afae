package detect;

/**
 * Settings of the preview detectors (corners, faces).
 */
public final class DetectConfig {
    /** A preview frame goes to the detector after this many drawn frames. */
    public static final int FRAME_INTERVAL = 3;

    private DetectConfig() {
    }
}
