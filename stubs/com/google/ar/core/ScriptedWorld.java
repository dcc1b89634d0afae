// Stand-in for what ARCore senses (camera, motion sensors), which this host lacks: a scripted world with a
// camera pose that a run sets and moves, and one horizontal upward plane that is "found" after a number of
// frames. While no world is installed, ArCoreApk answers that the device is not capable and Session refuses.
package com.google.ar.core;

public class ScriptedWorld {
    private static volatile ScriptedWorld installed;

    final Plane plane;
    final int framesToFindPlane;
    final float fovYDegrees;
    private volatile Pose cameraPose = Pose.IDENTITY;

    /**
     * A world with a floor at height planeY, centred under the origin, extentX x extentZ metres, found by the
     * session's framesToFindPlane-th frame; the camera sees fovYDegrees vertically.
     */
    public ScriptedWorld(float planeY, float extentX, float extentZ, int framesToFindPlane, float fovYDegrees) {
        this.plane = new Plane(Pose.makeTranslation(0, planeY, 0), extentX, extentZ);
        this.framesToFindPlane = framesToFindPlane;
        this.fovYDegrees = fovYDegrees;
    }

    public static void install(ScriptedWorld world) {
        installed = world;
    }

    public static void uninstall() {
        installed = null;
    }

    static ScriptedWorld current() {
        return installed;
    }

    /** Puts the camera at (x, y, z), looking along -z, pitched by pitchDegrees about x (negative looks down). */
    public void setCamera(float x, float y, float z, float pitchDegrees) {
        double half = Math.toRadians(pitchDegrees) / 2;
        cameraPose = new Pose(new float[]{x, y, z}, new float[]{(float) Math.sin(half), 0, 0, (float) Math.cos(half)});
    }

    Pose getCameraPose() {
        return cameraPose;
    }
}
