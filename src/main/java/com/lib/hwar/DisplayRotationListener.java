/*
 * Tracks whether the AR session's display geometry is out of date. Display changes and setViewSize
 * mark it dirty. applyGeometry then pushes the current rotation and the stored surface size to the
 * session once and clears the flag. startListening and stopListening register and unregister this
 * listener with the DisplayManager.
 */
package com.lib.hwar;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hiar.ARSession;

import java.util.Objects;

/**
 * Monitoring Display Rotation.
 */
public class DisplayRotationListener implements DisplayManager.DisplayListener {
    private final Context context;
    private final Display display;
    private int width;
    private int height;
    /**
     * Starts false, so applyGeometry does nothing until a display change or setViewSize.
     */
    private boolean geometryDirty;

    DisplayRotationListener(Context context) {
        this.context = context;
        // The default display is looked up once here; its rotation is read again at each
        // applyGeometry.
        this.display = Objects.requireNonNull(context.getSystemService(WindowManager.class))
                .getDefaultDisplay();
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        geometryDirty = true;
    }

    public void stopListening() {
        if (context == null || context.getSystemService(DisplayManager.class) == null) {
            return;
        }
        Objects.requireNonNull(context.getSystemService(DisplayManager.class))
                .unregisterDisplayListener(this);
    }

    /**
     * start listening.
     */
    public void startListening() {
        if (context == null || context.getSystemService(DisplayManager.class) == null) {
            return;
        }
        // A null handler makes the callbacks run on the calling thread's looper.
        Objects.requireNonNull(context.getSystemService(DisplayManager.class))
                .registerDisplayListener(this, null);
    }

    /**
     * set view (width and height).
     *
     * @param width Surface width
     * @param height Surface height
     */
    public void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
        geometryDirty = true;
    }

    public void applyGeometry(ARSession session) {
        if (geometryDirty) {
            session.setDisplayGeometry(display.getRotation(), width, height);
            geometryDirty = false;
        }
    }
}
