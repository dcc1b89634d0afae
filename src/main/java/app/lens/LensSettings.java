/*
 * Holds the requested camera facing, the frame rate in whole frames per second, the flash and
 * focus mode names and the target preview size. The lens selector reads these when it configures a
 * camera.
 */
package app.lens;

import com.huawei.hms.common.size.Size;

public class LensSettings {

    public int fps;

    public int facing;

    public String flashMode;

    public String focusMode;

    /**
     * Must be set before a lens is selected, because the selector reads its width and height
     * without a null check.
     */
    public Size targetSize;

    public void setFps(int fps) {
        this.fps = fps;
    }

    public Size getTargetSize() {
        return this.targetSize;
    }

    public String getFlashMode() {
        return this.flashMode;
    }

    public String getFocusMode() {
        return this.focusMode;
    }

    public int getFps() {
        return this.fps;
    }

    public void setTargetSize(Size size) {
        this.targetSize = size;
    }

    public int getFacing() {
        return this.facing;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }
}
