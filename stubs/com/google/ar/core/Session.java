// Stand-in for ARCore (com.google.ar.core): a session over the installed ScriptedWorld. Each update() gives a
// frame; the world's plane starts tracking on its scripted frame (unless plane finding is disabled).
package com.google.ar.core;

import android.content.Context;

import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Session {
    private final ScriptedWorld world;
    private Config config = new Config(this);
    private boolean resumed;
    private long frames;
    private int width;
    private int height;

    public Session(Context context) throws UnavailableDeviceNotCompatibleException, UnavailableArcoreNotInstalledException {
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(context);
        if (!availability.isSupported()) {
            throw new UnavailableDeviceNotCompatibleException("ARCore is not supported on this device");
        }
        if (availability != ArCoreApk.Availability.SUPPORTED_INSTALLED) {
            throw new UnavailableArcoreNotInstalledException("ARCore is not installed");
        }
        world = ScriptedWorld.current();
    }

    public void configure(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * The displayRotation argument is ignored here. ARCore uses it with the size to orient the
     * camera image and the projection.
     */
    public void setDisplayGeometry(int displayRotation, int widthPx, int heightPx) {
        width = widthPx;
        height = heightPx;
    }

    public void resume() throws CameraNotAvailableException {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    /**
     * Closing here only marks the session paused, so resume() works again. ARCore's close releases
     * the session for good.
     */
    public void close() {
        resumed = false;
    }

    public Frame update() throws CameraNotAvailableException {
        if (!resumed) {
            // This is a plain IllegalStateException, not ARCore's SessionPausedException subclass.
            throw new IllegalStateException("session is paused");
        }
        frames++;
        List<Trackable> updated = new ArrayList<>();
        Plane plane = world.plane;
        if (config.getPlaneFindingMode() != Config.PlaneFindingMode.DISABLED
                && plane.state != TrackingState.TRACKING && frames >= world.framesToFindPlane) {
            plane.state = TrackingState.TRACKING;
            updated.add(plane);
        }
        // Timestamps here step a fixed 33,333,333 ns per frame instead of following camera time.
        return new Frame(world, updated, frames * 33_333_333L, width, height);
    }

    public Anchor createAnchor(Pose pose) {
        return new Anchor(pose);
    }

    public <T extends Trackable> Collection<T> getAllTrackables(Class<T> type) {
        List<T> list = new ArrayList<>();
        if (type.isInstance(world.plane) && world.plane.state != TrackingState.PAUSED) {
            list.add(type.cast(world.plane));
        }
        return list;
    }
}
