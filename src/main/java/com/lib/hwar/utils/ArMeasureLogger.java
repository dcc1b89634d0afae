/*
 * Provides debug logging for points, anchors and planes, plus feature flags read once from
 * SystemPropertyReader when the class loads. The flags are static finals set in field order before
 * the static block runs, so they keep their first-read values for the life of the class. Every
 * public logging method returns silently on null input and sends each vector through logVector, so
 * all point output shares one tag and one format. logAnchorShift uses isPointMoved to log only
 * when an anchor has drifted beyond EPSILON.
 */
package com.lib.hwar.utils;

import android.util.Log;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.igraphicskit.IGFXVector3;
import com.lib.hwar.layerrender.GraphicsKitUtils;
import com.lib.hwar.layerrender.RulerPlaneCollider;

import java.util.ArrayList;

public class ArMeasureLogger {

    public static final boolean IS_DEBUG_DRAW_ENABLED = false;
    public static final boolean IS_DEBUG_POINT_LOG = false;
    public static final boolean IS_DEBUG_ANCHOR_LOG = false;
    /**
     * Per-axis tolerance for isPointMoved: a shift of 0.0005 on x counts as unmoved, 0.002 counts
     * as moved.
     */
    private static final double EPSILON = 1E-3;
    private static final String LOG_TAG;
    public static final boolean IS_THERMAL_CLOSED = SystemPropertyReader.isThermalClosed();
    public static final boolean IS_JUST_SLAM_AND_BACKGROUND_DRAW = SystemPropertyReader.isJustSlamAndBackgroundDraw();

    public static final boolean IS_RENDER_DRAW = SystemPropertyReader.isRenderDrawEnabled();
    public static final boolean IS_RENDER_ENGINE = SystemPropertyReader.isRenderEngineEnabled();
    public static final boolean IS_SHAPE_DETECT = SystemPropertyReader.isShapeDetectEnabled();
    public static final boolean IS_SHOW_PLANE = SystemPropertyReader.isCenterPlaneEnabled();
    public static final boolean IS_SHOW_EDGE_POINT = SystemPropertyReader.isEdgePointEnabled();
    public static final boolean IS_MESH_INFO = SystemPropertyReader.isMeshInfoEnabled();
    public static final boolean IS_PLANE_POINT_CLOUD = SystemPropertyReader.isPlanePointCloudEnabled();

    static {
        // Runs after the flag fields above are initialized, so the values it logs are the ones
        // already read.
        LOG_TAG = ArMeasureLogger.class.getSimpleName();
        Log.d(LOG_TAG,"IS_SHOW_EDGE_POINT = " + IS_SHOW_EDGE_POINT);
        Log.d(LOG_TAG,"IS_SHOW_PLANE = " + IS_PLANE_POINT_CLOUD);
        Log.d(LOG_TAG,"IS_SHAPE_DETECT = " + IS_SHAPE_DETECT);
        Log.d(LOG_TAG,"IS_RENDER_ENGINE = " + IS_RENDER_ENGINE);
        Log.d(LOG_TAG,"IS_RENDER_DRAW = " + IS_RENDER_DRAW);
        Log.d(LOG_TAG,"IS_JUST_SLAM_AND_BACKGROUND_DRAW = " + IS_JUST_SLAM_AND_BACKGROUND_DRAW);
    }
    /**
     * Compares each axis on its own rather than the straight-line distance: offsets of 0.0008 on
     * all three axes give a distance of about 0.0014 but still return false.
     */
    private static boolean isPointMoved(IGFXVector3 pt, IGFXVector3 fixPoint) {
        return (Math.abs(pt.x - fixPoint.x) > EPSILON || Math.abs(pt.y - fixPoint.y) > EPSILON || Math.abs(pt.z - fixPoint.z) > EPSILON);
    }

    /**
     * Logs the count first, then each element under an indexed tag; null elements reach logVector
     * and are skipped without a line.
     */
    public static void logPoints(String pointTag, ArrayList<IGFXVector3> allPoints) {
        if (allPoints == null) {
            return;
        }
        int pointSize = allPoints.size();
        Log.d(LOG_TAG, pointTag + " AllPoint num is " + pointSize);
        for (int i = 0; i < pointSize; i++) {
            logVector(pointTag + "[" + i + "]", allPoints.get(i));
        }
    }

    /**
     * Unlike logPoints, writes no count line and logs an explicit message for each null slot
     * instead of skipping it.
     */
    public static void logPointArray(String pointTag, IGFXVector3[] allPoints) {
        if (allPoints == null) {
            return;
        }
        for (int i = 0; i < allPoints.length; i++) {
            if (allPoints[i] == null) {
                Log.d(LOG_TAG, pointTag + "AllPoint num " + i + " is null!");
            } else {
                logVector(pointTag + "[" + i + "]", allPoints[i]);
            }
        }
    }

    public static void logAnchorShift(String pointTag, ARAnchor anchor, IGFXVector3 fixPoint) {
        if (anchor == null || fixPoint == null){
            return;
        }
        // Only the pose translation is compared; rotation of the anchor is ignored.
        IGFXVector3 anchorPoint = new IGFXVector3(anchor.getPose().tx(), anchor.getPose().ty(), anchor.getPose().tz());
        // Nothing is logged while the anchor stays within EPSILON of fixPoint on every axis;
        // otherwise both positions are logged, anchor first.
        if (isPointMoved(anchorPoint, fixPoint)) {
            logVector(pointTag + ":anchor point", anchorPoint);
            logVector(pointTag + ":old point", fixPoint);
        }
    }

    public static void logVector(String pointTag, IGFXVector3 igfxVector3) {
        if (igfxVector3 == null) {
            return;
        }
        // The tag is joined straight to "is" with no separator, so callers include any spacing
        // they want in pointTag.
        Log.d(LOG_TAG + " MeasureMode", pointTag + "is x:" + igfxVector3.x + " y:" + igfxVector3.y + " z:" + igfxVector3.z);
    }

    /**
     * Logs four vectors: the plane's center pose translation, the collider position, the value
     * from GraphicsKitUtils.getPlaneCenter, and the collider's normal.
     */
    public static void logPlanePose(ARPlane arPlane, RulerPlaneCollider graphicPlane) {
        if (arPlane == null || graphicPlane == null) {
            return;
        }
        IGFXVector3 polygonCenterPoint = GraphicsKitUtils.getPlaneCenter(arPlane);
        ARPose pose = arPlane.getCenterPose();
        logVector("logPlanePose arPlane pose", new IGFXVector3(pose.tx(), pose.ty(), pose.tz()));
        logVector("logPlanePose graphic pose", graphicPlane.getPosition());
        logVector("logPlanePose arPlane normal", polygonCenterPoint);
        logVector("logPlanePose graphic normal", graphicPlane.getPlaneNormal());
    }
}
