package com.lib.hwar.mode;

import android.content.Context;
import android.opengl.Matrix;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.MotionEvent;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARHitResult;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXVector2;
import com.huawei.igraphicskit.IGFXVector3;
import com.huawei.igraphicskit.IGFXVector4;
import com.lib.hwar.DetectionThread;
import com.lib.hwar.MeasureEventListener;
import com.lib.hwar.layerrender.ArCircleRenderer;
import com.lib.hwar.layerrender.ArRulerRenderer;
import com.lib.hwar.layerrender.GraphicsKitBaseRender;
import com.lib.hwar.layerrender.GraphicsKitUtils;
import com.lib.hwar.layerrender.PlaneRenderer;
import com.lib.hwar.layerrender.RulerPlaneCollider;
import com.lib.hwar.ui.UiButtonManager;
import com.lib.hwar.utils.ArMeasureLogger;
import com.lib.hwar.utils.DisplayMeasureResult;
import com.lib.hwar.utils.MeasureRecorder;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

public abstract class MeasureMode {

    public static final int BLOCK_TIMEOUT_MS = 100;

    protected static final double MAX_RANGE = 5.0D;
    protected static final double SLOW_MOVE_DISTANCE = 0.001D;
    /**
     * 0.5 degree in radians; FAST_ROTATE_ANGLE is 2.5 degrees. Distances are in meters.
     */
    protected static final double SLOW_ROTATE_ANGLE = 0.008726646259971648D;
    protected static final double FAST_MOVE_DISTANCE = 0.005D;
    protected static final double FAST_ROTATE_ANGLE = 0.04363323129985824D;
    protected static final double MAX_HIT_DISTANCE = 2.0D;
    protected static final int NO_INDEX = -1;
    protected static final double PLANE_HIT_DISTANCE = 0.15D;

    /**
     * These match the MotionEvent values ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
     */
    protected static final int ACTION_DOWN = 0;
    protected static final int ACTION_UP = 1;
    protected static final int ACTION_MOVE = 2;
    protected static final int ACTION_CANCEL = 3;
    protected static final int HOLD_DELAY_MS = 500;
    protected static final float SNAP_THRESHOLD = 0.001F;
    protected static final float EPSILON = 1.0E-5F;
    protected static final int AXIS_COUNT = 3;
    protected static final int MIN_PLANE_VERTICES = 4;
    protected static final int PLANE_MIN_TRACK = 2;
    protected static final int MATRIX_SIZE = 16;
    private static final String TAG = "MeasureMode";
    private static final float PLANE_EXTENT_RATIO = 0.02F;
    private static final int SAMPLE_COUNT = 3;
    private static final float BASE_SCALE = 1.0F;
    private static final int SKIP_LIMIT = 2;
    private static final int REQUIRED_HITS = 2;
    private static final int CIRCLE_SEGMENTS = 2;
    private static final int DEFAULT_LAYER = 3;
    private static final int INITIAL_COUNT = 1;
    /**
     * tracker
     * <p>
     */
    protected DisplayMeasureResult tracker = null;
    /**
     * view size
     * <p>
     */
    protected float[] viewSize = new float[2];
    protected int viewHeight = 0;
    protected int viewWidth = 0;
    protected ARPlane currentPlane;
    protected Context context;
    protected MeasureEventListener listener = null;
    protected ARCamera camera;
    protected int frameIndex;
    protected boolean isPaused = false;
    protected boolean isFirstFrame = true;
    protected DetectionThread callback;
    protected boolean isInitialized = false;
    /**
     * touch lock
     * <p>
     */
    private ConditionVariable touchLock;
    protected boolean isDrawPending = false;
    protected ARFrame frame;
    protected ArCircleRenderer arRenderer = null;
    protected GraphicsKitBaseRender layerScene;
    protected ARSession session;
    protected ARPose lastPose;
    /**
     * Integer.MAX_VALUE marks that no touch has been recorded; reset() restores this state.
     */
    protected int lastAction = Integer.MAX_VALUE;
    protected int lastX = Integer.MAX_VALUE;
    protected int lastY = Integer.MAX_VALUE;
    protected CameraMovingState cameraMovingState = CameraMovingState.NO_MOVING;
    /**
     * plane
     * <p>
     */
    private ArrayList<PlaneRecord> planeRecords;
    /**
     * deInit sync lock
     * <p>
     */
    private ConditionVariable deInitLock;
    private int toggleCounter = 0;
    private int frameCounter = 0;
    private boolean isTouchActive = false;

    /**
     * touchLock starts closed, so an onTouchEvent call that blocks before any reset() waits the
     * full timeout.
     */
    public MeasureMode(MeasureEventListener listener) {
        touchLock = new ConditionVariable(false);
        planeRecords = new ArrayList<>(PLANE_MIN_TRACK + 1);
        this.listener = listener;
    }

    /**
     * calc 2d cross
     * <p>
     *
     * @param a input a
     * @param b input b
     * @return cross value
     */
    private float cross(IGFXVector2 a, IGFXVector2 b) {
        return a.x * b.y - b.x * a.y;
    }

    /**
     * calculate the distance from a point to a line segment (considering boundary points)
     * <p>
     *
     * @param lineStart  line start point
     * @param lineEnd    line end point
     * @param pointCheck check point
     * @return distance (if the point is outside the line segment, return the distance to the nearest endpoint)
     */
    private float pointToSegmentDistance(final IGFXVector2 lineStart, final IGFXVector2 lineEnd,
                                         final IGFXVector2 pointCheck) {
        // if it is a point (line start = end), calculate the distance to the point directly
        if (lineStart.equals(lineEnd)) {
            return distance2D(lineStart, pointCheck);
        }
        IGFXVector2 lineDir = new IGFXVector2(lineEnd);
        lineDir.subtract(lineStart);

        // direction vector of line segment
        IGFXVector2 lineReversDir = new IGFXVector2(lineStart);
        lineReversDir.subtract(lineEnd);

        IGFXVector2 startPointDir = new IGFXVector2(pointCheck);
        startPointDir.subtract(lineStart);

        IGFXVector2 endPointDir = new IGFXVector2(pointCheck);
        endPointDir.subtract(lineEnd);

        // check if the projection of the point on the line falls within the line segment
        // vector line segment * start point to point
        if (lineDir.dotProduct(startPointDir) <= 0 || lineReversDir.dotProduct(endPointDir) <= 0) {
            // outside the line segment, return infinite distance (will be replaced by the nearest endpoint distance later)
            return Float.MAX_VALUE;
        }
        // projection point at the middle of the line segment, calculate the distance from the point to the line
        // A: start point B: end point P: target point
        // distance = area / line segment length = (cross_product_of_PA_and_PB) / line segment length
        lineStart.subtract(pointCheck);
        lineEnd.subtract(pointCheck);
        if (lineStart.length() == 0) {
            Log.d(TAG, "start to end divider zero");
            return Float.MAX_VALUE;
        }
        // Both subtract calls above change lineStart and lineEnd in place, so the caller's vectors
        // end up shifted by pointCheck. The perpendicular distance is |cross(A-P, B-P)| divided by
        // |AB|; for A=(0,0), B=(2,0), P=(1,1) that is |(-1)(-1) - (1)(-1)| / 2 = 1.
        return Math.abs(cross(lineStart, lineEnd)) / lineDir.length();
    }

    /**
     * calculate the distance between two 2D points
     * <p>
     *
     * @param point1 point 1
     * @param point2 point 2
     * @return distance
     */
    private float distance2D(IGFXVector2 point1, IGFXVector2 point2) {
        IGFXVector2 diff = new IGFXVector2(point1);
        diff.subtract(point2);
        return diff.length();
    }

    /**
     * The tolerance is 0.02 times the distance scale. For a hit 2 m from the camera the scale is 1
     * + 2 * 1.25 = 3.5, so the hit may lie up to 0.07 outside the polygon edge.
     */
    private boolean isHitWithinPlaneExtent(ARPlane plane, ARPose hitPose) {
        ARPose center = plane.getCenterPose();
        IGFXVector3 tempV = new IGFXVector3(hitPose.tx(), hitPose.ty(), hitPose.tz());
        float scale = getDistanceScale(tempV);
        IGFXVector2 localPoint = projectPoseToPlane2D(hitPose, center);
        // the tolerance grows with the distance of the hit point from the camera
        final float threshold = PLANE_EXTENT_RATIO * scale;
        final float dis = distanceToPlanePolygon(localPoint, plane);
        if (dis < threshold) {
            Log.d(TAG, "checkHitARPlaneExtentDistrict dis < " + threshold);
            return true;
        }
        return false;
    }

    private boolean isValidTouchAction(int action) {
        return action == ACTION_DOWN || action == ACTION_UP || action == ACTION_CANCEL;
    }

    /**
     * clear guide tips
     * <p>
     */
    private void clearGuideTips() {
        listener.updateMeasureTipStatus(false, null);
        listener.hideGuideTips();
    }

    /**
     * The first frame only stores the pose. The fast check is nested because the fast thresholds
     * exceed the slow ones, so any fast change also passes the slow test.
     */
    private void updateCameraMovingState() {
        if (camera == null) {
            return;
        }
        ARPose currPose = camera.getPose();
        if (isFirstFrame) {
            lastPose = currPose;
            isFirstFrame = false;
            return;
        }

        if (isPoseChanged(SLOW_MOVE_DISTANCE, SLOW_ROTATE_ANGLE, lastPose, currPose)) {
            cameraMovingState = CameraMovingState.MOVING_SLOWLY;
            if (isPoseChanged(FAST_MOVE_DISTANCE, FAST_ROTATE_ANGLE, lastPose, currPose)) {
                cameraMovingState = CameraMovingState.MOVING_FAST;
            }
        } else {
            cameraMovingState = CameraMovingState.NO_MOVING;
        }
        lastPose = currPose;
    }

    /**
     * Planes with unknown facing, planes not currently tracking, and planes subsumed by another
     * plane are left out.
     */
    private ArrayList<ARPlane> getTrackedPlanes() {
        ArrayList<ARPlane> planes = new ArrayList<>(PLANE_MIN_TRACK + 1);
        for (ARPlane plane : session.getAllTrackables(ARPlane.class)) {
            if (plane.getType() != ARPlane.PlaneType.UNKNOWN_FACING&&
                    plane.getTrackingState() == ARTrackable.TrackingState.TRACKING && plane.getSubsumedBy() == null) {
                planes.add(plane);
            }
        }
        return planes;
    }

    private IGFXVector2 projectPoseToPlane2D(ARPose pose, ARPose planePose) {
        IGFXVector3 tempV = new IGFXVector3(pose.tx(), pose.ty(), pose.tz());
        return worldToPlaneLocal(tempV, planePose);
    }

    /**
     * distance to plane polygon minimum
     * <p>
     *
     * @param point2D input 2d point
     * @param plane   input ar plane
     * @return point to plane polygon minimum distance
     */
    private float distanceToPlanePolygon(IGFXVector2 point2D, ARPlane plane) {
        FloatBuffer polygon = plane.getPlanePolygon();
        float dist = Float.MAX_VALUE;

        if (polygon == null) {
            return dist;
        }

        // order of x z ,y ignored
        polygon.rewind();
        // The polygon holds (x, z) pairs in the plane's local frame, so the vertex count is half
        // the float count; an odd trailing float is dropped by integer division. A null polygon
        // returns Float.MAX_VALUE, which never passes a tolerance check.
        final int planeVtxNum = polygon.limit() / 2;
        for (int index = 0; index < planeVtxNum; index++) {
            final int polygonXPos = 2 * index;
            final int polygonZPos = 2 * index + 1;
            IGFXVector2 p1 = new IGFXVector2(polygon.get(polygonXPos), polygon.get(polygonZPos));
            IGFXVector2 p2;
            if (index != planeVtxNum - 1) {
                p2 = new IGFXVector2(polygon.get(2 * (index + 1)), polygon.get(2 * (index + 1) + 1));
            } else {
                // The last vertex pairs with the first, closing the polygon. Every vertex is p1 of
                // exactly one edge, so all endpoints are checked.
                p2 = new IGFXVector2(polygon.get(0), polygon.get(1));
            }
            // This endpoint distance must be taken before pointToSegmentDistance, which shifts p1
            // in place. It also stands in when the segment distance is Float.MAX_VALUE because the
            // projection falls outside the edge.
            float p1ToPointDist = distance2D(p1, point2D);
            float p2LineDist = pointToSegmentDistance(p1, p2, point2D);
            if (p2LineDist > p1ToPointDist) {
                p2LineDist = p1ToPointDist;
            }

            if (dist > p2LineDist) {
                dist = p2LineDist;
            }
        }

        Log.d(TAG, " getMinDistancePointToARPlane dist:" + dist);
        return dist;
    }

    /**
     * the transformation matrix is converted from the ARPose of the plane to the local coordinate system of the plane.
     * then, the world coordinate of the hit point is converted to the plane local coordinate system.
     * <p>
     *
     * @param worldPoint world point
     * @param planePose  pose of the plane
     * @return the coordinates in the plane local coordinate system (x, z, discard y)
     */
    private IGFXVector2 worldToPlaneLocal(IGFXVector3 worldPoint, ARPose planePose) {
        // The inverse of the plane pose takes world coordinates into the plane's local frame. w =
        // 1 lets the translation apply. Local y is dropped because the polygon lies in the local
        // x-z plane.
        float[] planeMatrix = new float[MATRIX_SIZE];
        planePose.toMatrix(planeMatrix, 0);

        float[] invPlaneMatrix = new float[MATRIX_SIZE];
        Matrix.invertM(invPlaneMatrix, 0, planeMatrix, 0);

        float x = worldPoint.x;
        float y = worldPoint.y;
        float z = worldPoint.z;

        float[] worldPos = new float[]{x, y, z, 1.0F};
        float[] planeLocalPos = new float[4];
        Matrix.multiplyMV(planeLocalPos, 0, invPlaneMatrix, 0, worldPos, 0);

        return new IGFXVector2(planeLocalPos[0], planeLocalPos[2]);
    }

    /**
     * update plane record
     * <p>
     *
     * @param planeRecord input plane record
     * @param trackPlane  input track plane
     */
    private void updatePlaneRecord(PlaneRecord planeRecord, ARPlane trackPlane) {
        // The old collider is removed first, or it would stay in the scene next to its
        // replacement.
        layerScene.removeObject(planeRecord.getGraphicsPlane(), true);
        planeRecord.setGraphicsPlane(createGraphicsPlane(trackPlane));
        // use hashcode as id
        planeRecord.getGraphicsPlane().setName(Integer.toString(trackPlane.hashCode()));

        ARPose pose = trackPlane.getCenterPose();
        planeRecord.setPosition(new IGFXVector3(pose.tx(), pose.ty(), pose.tz()));
        layerScene.addObject(planeRecord.getGraphicsPlane());
    }

    /**
     * set view size
     * <p>
     *
     * @param width  input width
     * @param height input height
     */
    private void setViewSize(int width, int height) {
        // viewSize holds half the width and height, the screen center; 1080 x 2340 gives (540,
        // 1170). Hit tests here use the same center.
        viewWidth = width;
        viewHeight = height;
        viewSize[0] = width / 2.0f;
        viewSize[1] = height / 2.0f;
    }

    /**
     * whether the camera is closer to the ruler center point than the plane hit distance
     * <p>
     *
     * @return boolean nearest point
     */
    public boolean isNearRulerPoint() {
        // Compares the camera position, not a hit point, against the ruler center using
        // PLANE_HIT_DISTANCE of 0.15.
        if (arRenderer != null && arRenderer.getCenterPoint() != null) {
            IGFXVector3 cur = new IGFXVector3(lastPose.tx(), lastPose.ty(), lastPose.tz());
            return GraphicsKitUtils.distance(arRenderer.getCenterPoint(), cur) < PLANE_HIT_DISTANCE;
        }
        return false;
    }

    /**
     * get foot of perpendicular
     * <p>
     *
     * @param curP     current input
     * @param curStart line start
     * @param curEnd   line end
     * @return result foot of perpendicular
     */
    public IGFXVector3 footOfPerpendicular(IGFXVector3 curP, IGFXVector3 curStart, IGFXVector3 curEnd) {
        // If start and end coincide within EPSILON on every axis, the curEnd instance itself is
        // returned.
        double dX = curStart.x - curEnd.x;
        double dY = curStart.y - curEnd.y;
        double dZ = curStart.z - curEnd.z;
        if (Math.abs(dX) < EPSILON && Math.abs(dY) < EPSILON && Math.abs(dZ) < EPSILON) {
            ArMeasureLogger.logVector("getFootOfPerpendicular resultPoint(end)", curEnd);
            return curEnd;
        }
        // This is the projection parameter t along end→start, and it is not clamped, so the foot
        // can lie beyond the segment. For start (2,0,0), end (0,0,0) and P (1,1,0), t = 2 / 4 =
        // 0.5, giving (1,0,0).
        double dParam = ((curP.x - curEnd.x) * dX + (curP.y - curEnd.y) * dY + (curP.z - curEnd.z) * dZ)
                / (dX * dX + dY * dY + dZ * dZ);
        IGFXVector3 resultPoint = new IGFXVector3(
                curEnd.x + (float) (dParam * dX),
                curEnd.y + (float) (dParam * dY),
                curEnd.z + (float) (dParam * dZ));
        ArMeasureLogger.logVector("getFootOfPerpendicular resultPoint", resultPoint);
        return resultPoint;
    }

    /**
     * judge anchor tracking state
     * <p>
     *
     * @param anchorList input anchor list
     * @return boolean if all anchor tracking
     */
    boolean areAnchorsTracking(ArrayList<ARAnchor> anchorList) {
        // Null entries are skipped, so an empty list or one holding only nulls counts as tracking.
        // Only a null list returns false.
        if (anchorList == null) {
            Log.d(TAG, "anchor tracking input null");
            return false;
        }
        for (ARAnchor anchor : anchorList) {
            if (anchor != null && anchor.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                return false;
            }
        }
        return true;
    }

    /**
     * judge anchor tracking state
     * <p>
     *
     * @param anchor input anchor
     * @return boolean if anchor tracking
     */
    public boolean isAnchorTracking(ARAnchor anchor) {
        if (anchor == null) {
            return false;
        }
        return anchor.getTrackingState() == ARTrackable.TrackingState.TRACKING;
    }

    /**
     * judge anchor tracking state
     * <p>
     *
     * @param anchorList anchor list
     * @return boolean if all anchor tracking
     */
    public boolean areAnchorArrayTracking(ARAnchor[] anchorList) {
        if (anchorList == null) {
            Log.d(TAG, "anchor tracking anchorList input null");
            return false;
        }
        for (ARAnchor anchor : anchorList) {
            if (anchor != null && anchor.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                return false;
            }
        }
        return true;
    }

    /**
     * whether the camera pose changes
     * <p>
     *
     * @param distance distance
     * @param radian   radian threshold
     * @param lastPose last pose
     * @param currPose current pose
     * @return if pose changed true otherwise false
     */
    public boolean isPoseChanged(double distance, double radian, ARPose lastPose, ARPose currPose) {
        if (currPose == null || lastPose == null) {
            return false;
        }
        IGFXVector3 currT = new IGFXVector3(currPose.tx(), currPose.ty(), currPose.tz());
        IGFXVector4 currR = new IGFXVector4(currPose.qx(), currPose.qy(), currPose.qz(), currPose.qw());
        IGFXVector3 lastT = new IGFXVector3(lastPose.tx(), lastPose.ty(), lastPose.tz());
        IGFXVector4 lastR = new IGFXVector4(lastPose.qx(), lastPose.qy(), lastPose.qz(), lastPose.qw());
        // if the moving distance meets the requirement, return true
        if (GraphicsKitUtils.distance(currT, lastT) >= distance) {
            return true;
        }
        // if the rotation angle meets the requirement, return true
        double[] currRAngle = GraphicsKitUtils.quaternionToEuler(currR);
        // Translation is checked first so the Euler conversion is skipped when movement alone
        // decides. Each axis is compared on its own against radian.
        double[] lastRAngle = GraphicsKitUtils.quaternionToEuler(lastR);
        for (int i = 0; i < AXIS_COUNT; ++i) {
            if (Math.abs(currRAngle[i] - lastRAngle[i]) > radian) {
                return true;
            }
        }
        return false;
    }

    /**
     * clear plane records
     * <p>
     */
    void clearPlaneRecords() {
        for (PlaneRecord record : planeRecords) {
            layerScene.removeObject(record.getGraphicsPlane(), true);
        }
        planeRecords.clear();
    }

    public void reset() {
        lastX = Integer.MAX_VALUE;
        lastY = Integer.MAX_VALUE;
        lastAction = Integer.MAX_VALUE;
        isTouchActive = false;
        // Opening touchLock releases an onTouchEvent call waiting on a previous action.
        touchLock.open();
    }

    /**
     * create anchor at target point
     * <p>
     *
     * @param point input point
     * @return anchor optional optional anchor
     */
    public Optional<ARAnchor> createAnchorAt(IGFXVector3 point) {
        if (point == null) {
            Log.e(TAG, "createAnchor input null");
            return Optional.empty();
        }
        float x = point.x;
        float y = point.y;
        float z = point.z;
        ARAnchor anchor = null;
        try {
            // Any exception from createAnchor is caught and yields an empty Optional.
            ARPose pose = new ARPose(new float[]{x, y, z}, new float[]{BASE_SCALE, 0.0F, 0.0F, 0.0F});
            anchor = session.createAnchor(pose);
            ArMeasureLogger.logVector("create anchor:", point);
            Log.d(TAG, "create anchor:" + anchor + " mode:" + getModeDescription());
            return Optional.ofNullable(anchor);
        } catch (Exception e) {
            Log.w(TAG, "create anchor failed");
        }
        return Optional.empty();
    }

    public abstract String getModeName();

    public abstract UiButtonManager.MeasureModeType getModeType();

    public abstract String getModeDescription();

    public abstract boolean isReady();

    public abstract boolean isMeasuring();

    public abstract boolean isFinished();

    public abstract void resetMeasure();

    public abstract void onUpdateMeasure();

    /**
     * The lock is closed and then waited on for at most BLOCK_TIMEOUT_MS, so another holder of
     * syncLock can open it early. Teardown continues either way once the wait ends.
     */
    public void deInit(ConditionVariable syncLock) {
        Log.d(TAG, "deInit enter <<");
        deInitLock = syncLock;
        syncLock.close();
        deInitLock.block(BLOCK_TIMEOUT_MS);
        isInitialized = false;
        currentPlane = null;
        clearGuideTips();
    }

    public abstract void finishMeasure();

    /**
     * create graphics plane
     * <p>
     *
     * @param plane input ar plane
     * @return graphic plane
     */
    public RulerPlaneCollider createGraphicsPlane(ARPlane plane) {
        IGFXVector3 planeNormal = GraphicsKitUtils.getPlaneCenter(plane);
        ARPose planeCenterPos = plane.getCenterPose();
        IGFXVector3 vecPoint = new IGFXVector3(planeCenterPos.tx(), planeCenterPos.ty(), planeCenterPos.tz());

        final RulerPlaneCollider rulerPlaneCollider = new RulerPlaneCollider(layerScene, vecPoint, planeNormal);

        ArMeasureLogger.logVector("createGraphicsPlane planeNormal = ", planeNormal);
        ArMeasureLogger.logVector("createGraphicsPlane planePos = ", vecPoint);

        return rulerPlaneCollider;
    }

    public CameraMovingState getCameraMovingState() {
        return cameraMovingState;
    }

    public boolean isRulerVisible() {
        if (arRenderer != null) {
            return arRenderer.isVisible();
        }
        return false;
    }

    public ARPlane findHitPlane() {
        List<ARHitResult> hitResults = frame.hitTest((float) viewWidth / 2, (float) viewHeight / 2);
        // Results are scanned from the end of the list. Only upward-facing horizontal planes with
        // a positive signed distance from PlaneRenderer are considered, and the hit must lie
        // inside the polygon or within the distance-scaled tolerance of its edge. Returns null
        // when nothing qualifies.
        for (int i = hitResults.size() - 1; i >= 0; i--) {
            ARTrackable trackable = hitResults.get(i).getTrackable();
            if (trackable instanceof ARPlane) {
                ARPlane hitPlane = (ARPlane) trackable;
                if (hitPlane.getType() == ARPlane.PlaneType.HORIZONTAL_UPWARD_FACING &&
                        PlaneRenderer.signedDistanceFromPlane(hitResults.get(i).getHitPose(), camera.getPose())
                                > 0.0F) {
                    ARPose hitPose = hitResults.get(i).getHitPose();
                    if (hitPlane.isPoseInPolygon(hitPose) || isHitWithinPlaneExtent(hitPlane, hitPose)) {
                        return hitPlane;
                    }
                }
            }
        }
        return null;
    }

    /**
     * find corresponding plane record.
     * <p>
     *
     * @param plane which you want to find
     * @return if exist, return corresponding plane record otherwise optional empty
     */
    public Optional<RulerPlaneCollider> findPlaneRecord(ARPlane plane) {
        for (int i = 0; i < planeRecords.size(); i++) {
            if (planeRecords.get(i).getPlane().equals(plane)) {
                return Optional.ofNullable(planeRecords.get(i).getGraphicsPlane());
            }
        }
        return Optional.empty();
    }

    /**
     * The collider's hitTest result is used without a null check; an invalid label is turned into
     * null.
     */
    public ArRulerRenderer.LabelInfo hitTestRuler(RulerPlaneCollider rulerPlane, float sx, float sy) {
        if (rulerPlane == null) {
            return null;
        }
        ArRulerRenderer.LabelInfo info = rulerPlane.hitTest(sx, sy);
        if (info.isValid())
            return info;
        return null;
    }

    /**
     * find corresponding plane record.
     * <p>
     *
     * @param planeID which you want to find
     * @return if exist, return corresponding plane record otherwise optional empty
     */
    public Optional<RulerPlaneCollider> findPlaneRecordById(String planeID) {
        for (int i = 0; i < planeRecords.size(); i++) {
            if (planeRecords.get(i).getGraphicsPlane().getName().equals(planeID)) {
                return Optional.ofNullable(planeRecords.get(i).getGraphicsPlane());
            }
        }
        return Optional.empty();
    }

    public ARPlane getCurrentPlane() {
        return currentPlane;
    }

    /**
     * find hit plane from AR frame
     *
     * @return hit plane or null
     */
    public ARPlane findHitPlaneFromFrame() {
        if (frame == null) {
            return null;
        }
        List<ARHitResult> hitResults = frame.hitTest((float) viewWidth / 2, (float) viewHeight / 2);
        ARPlane hitPlane = null;
        for (ARHitResult result : hitResults) {
            ARTrackable trackable = result.getTrackable();
            // This is written as !(d <= 0) rather than d > 0, so a NaN distance also passes.
            // Unlike findHitPlane, any plane type is accepted and results are read in list order.
            // If no plane passes the polygon or extent check, the last plane that passed this side
            // check is returned, not null.
            if (trackable instanceof ARPlane &&
                    !(PlaneRenderer.signedDistanceFromPlane(result.getHitPose(), camera.getPose()) <= 0.0F)) {
                ARPose hitPose = result.getHitPose();
                hitPlane = (ARPlane) trackable;
                if (hitPlane.isPoseInPolygon(hitPose) || isHitWithinPlaneExtent(hitPlane, hitPose)) {
                    break;
                }
            }
        }
        return hitPlane;
    }

    /**
     * get distance scale
     * <p>
     *
     * @param distanceFromCamera a point is how far from the camera
     * @return distance scale n
     */
    public float getDistanceScale(IGFXVector3 distanceFromCamera) {
        // lastPose is the camera pose and is only set by updateCameraMovingState, so at least one
        // frame with a camera must have been processed before this is called.
        IGFXVector3 cameraP = new IGFXVector3(lastPose.tx(), lastPose.ty(), lastPose.tz());
        double distance = GraphicsKitUtils.distance(distanceFromCamera, cameraP);
        // in a three-dimensional scene, the proportion is proportional to the distance from the camera in meters * 1.25.
        return BASE_SCALE + (float) distance * 1.25F;
    }

    /**
     * whether the current frame should be processed
     *
     * @return boolean result
     */
    public boolean shouldProcessFrame() {
        // process only every second frame
        if (++toggleCounter % 2 != 0) {
            // With SKIP_LIMIT = 2, a frame is processed on every second call while idle and every
            // fourth call while measuring. After int overflow, toggleCounter % 2 gives -1 for odd
            // values, so the alternation continues.
            return false;
        }
        // while measuring, process only at intervals to avoid large time consumption
        if (isMeasuring() && ++frameCounter < SKIP_LIMIT) {
            return false;
        }
        frameCounter = 0;
        return arRenderer != null;
    }

    /**
     * init
     * <p>
     *
     * @param appContext      context
     * @param render          graphicsKitBaseRender
     * @param detectionThread detectionThread
     */
    public void init(Context appContext, GraphicsKitBaseRender render, DetectionThread detectionThread) {
        layerScene = render;
        callback = detectionThread;
        context = appContext;
        isInitialized = true;
        frameIndex = 0;
    }

    /**
     * process one frame: measure from the AR frame or from the preview data, then draw
     * <p>
     *
     * @param result        preview data
     * @param width         width
     * @param height        height
     * @param useArFrame    measure from the AR frame
     * @param forceArFrame  measure from the AR frame
     */
    public void processFrame(final byte[] result, final int width, final int height, boolean useArFrame,
                             boolean forceArFrame) {
        if (!isInitialized) {
            return;
        }

        // This runs first so lastPose holds the current camera pose before the measurement steps
        // use it.
        updateCameraMovingState();

        if (arRenderer == null) {
            arRenderer = layerScene.getListener();
        }

        // prepare
        prepareDrawing();

        // Measurement state is reset every frame before new points are computed.
        resetMeasure();

        // calculate measurement points
        if (useArFrame || forceArFrame) {
            // A zero timestamp means there is no usable AR frame, so nothing is measured. frame is
            // also read unconditionally below, so updateDrawFrame must have set it first.
            if (frame.getTimestampNs() != 0) {
                onFrameUpdate(frame);
            }
        } else if (result.length != 0) {
            onPreviewData(result, width, height);
        }

        MeasureRecorder.recordMeasureMode(this, frame.getTimestampNs());
        MeasureRecorder.applyReplay(this);

        onUpdateMeasure();
        drawMeasure();

        // hide the ruler while drawing is paused
        if (isDrawPending) {
            // This runs after drawMeasure so a pending pause overrides any visibility drawMeasure
            // set.
            setRulerEnabled(false);
        }

        if (ArMeasureLogger.IS_RENDER_DRAW) {
            layerScene.renderFrame();
        }
    }

    public abstract void prepareDrawing();

    public abstract void onPreviewData(byte[] data, int width, int height);

    public abstract void onImageFrame(byte[] data, int width, int height);

    public abstract void drawMeasure();

    public void setSceneLayer(int layer) {
        if (layerScene != null) {
            layerScene.setRotation(layer);
        }
    }

    /**
     * sync the plane record with the tracked planes.
     * <p>
     */
    public void syncPlaneRecords() {
        ArrayList<ARPlane> trackplanes = getTrackedPlanes();
        ArrayList<Integer> traversedindex = new ArrayList<>(PLANE_MIN_TRACK + 1);
        final int planeCount = trackplanes.size();
        Iterator<PlaneRecord> iterator = planeRecords.iterator();
        while (iterator.hasNext()) {
            PlaneRecord planeRecord = iterator.next();
            int planeIndex;
            for (planeIndex = 0; planeIndex < planeCount; planeIndex++) {
                ARPlane trackPlane = trackplanes.get(planeIndex);
                if (!planeRecord.getPlane().equals(trackPlane)) {
                    continue;
                }
                // A tracked plane can be claimed by only one record. A second record equal to an
                // already claimed plane leaves the loop early with planeIndex < planeCount, so it
                // is kept rather than removed.
                if (traversedindex.contains(planeIndex)) {
                    break;
                }
                traversedindex.add(planeIndex);

                // update the existing plane when its height changed
                if (Math.abs(planeRecord.getPosition().y - trackPlane.getCenterPose().ty()) > EPSILON) {
                    // Only a height change larger than EPSILON rebuilds the collider; horizontal
                    // drift of the center is ignored.
                    updatePlaneRecord(planeRecord, trackPlane);
                }
                break;
            }

            // remove records whose plane is no longer tracked
            if (planeIndex == planeCount) {
                // Records whose plane is no longer tracked lose their scene object before leaving
                // the list. Removal goes through the iterator so the loop stays valid.
                layerScene.removeObject(planeRecord.getGraphicsPlane(), true);
                iterator.remove();
            }
        }
        // Tracked planes no record claimed get a new collider and record. The name is the plane's
        // hashCode, the same id used by updatePlaneRecord and findPlaneRecordById.
        for (int planeIndex = 0; planeIndex < planeCount; planeIndex++) {
            // already processed
            if (traversedindex.contains(planeIndex)) {
                continue;
            }

            // add new plane
            ARPlane trackPlane = trackplanes.get(planeIndex);
            RulerPlaneCollider planeObject = createGraphicsPlane(trackPlane);
            planeObject.setName(Integer.toString(trackPlane.hashCode()));
            layerScene.addObject(planeObject);
            PlaneRecord planeRecord = new PlaneRecord(
                    new IGFXVector3(trackPlane.getCenterPose().tx(), trackPlane.getCenterPose().ty(),
                            trackPlane.getCenterPose().tz()), planeObject, trackPlane);
            planeRecords.add(planeRecord);
        }
    }

    public abstract void onFrameUpdate(ARFrame arFrame);

    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        if (action == ACTION_MOVE && isTouchActive) {
            return;
        }
        // While a touch is active, MOVE events are dropped. DOWN, UP and CANCEL wait up to
        // BLOCK_TIMEOUT_MS for reset() to open touchLock and are then stored whether or not it
        // opened. getAction() keeps pointer-index bits, so secondary-pointer actions match none of
        // these constants.
        if (isValidTouchAction(action) && isTouchActive) {
            // Lock until previous action is done
            touchLock.close();
            touchLock.block(BLOCK_TIMEOUT_MS);
        }
        lastX = x;
        lastY = y;
        lastAction = action;
        if (isValidTouchAction(action)) {
            isTouchActive = true;
        }
    }

    public abstract boolean onTouchInput(MotionEvent event);

    public void setRulerEnabled(boolean visible) {
        if (arRenderer != null) {
            arRenderer.setVisible(visible);
        }
    }

    /**
     * set tracker
     * <p>
     *
     * @param measureResult measure result tracker
     */
    public void setTracker(DisplayMeasureResult measureResult) {
        tracker = measureResult;
    }

    /**
     * draw plane center
     * <p>
     *
     * @param plane plane
     */
    public void drawPlaneCenter(ARPlane plane) {
        if (plane == null || arRenderer == null) {
            Log.d(TAG, "plane or mArCircleRenderer is null");
            return;
        }
        IGFXVector3 curP = GraphicsKitUtils.getPlaneCenter(plane);
        setRulerPosition(curP);
    }

    /**
     * draw plane center
     * <p>
     *
     * @param graphicsPlane graphics plane
     */
    public void drawGraphicsPlaneCenter(RulerPlaneCollider graphicsPlane) {
        if (graphicsPlane == null || arRenderer == null) {
            Log.d(TAG, "graphicsPlane or mArCircleRenderer is null");
            return;
        }
        setRulerPosition(graphicsPlane.getPlaneNormal());
    }

    public void setRulerPosition(IGFXVector3 original) {
        if (arRenderer == null) {
            return;
        }
        arRenderer.setNormal(original);
    }

    /**
     * refresh plane ruler
     * <p>
     *
     * @param plane input plane
     */
    public void refreshPlaneRuler(ARPlane plane) {
        findPlaneRecord(plane).ifPresent(new Consumer<RulerPlaneCollider>() {
            @Override
            public void accept(RulerPlaneCollider rulerPlaneCollider) {
                updateRulerFromPlane(rulerPlaneCollider);
            }
        });
    }

    /**
     * update ruler pose
     * <p>
     */
    public void updateRulerPose(ARPose curPose) {
        // Both ruler points are set to the same position, and the rotation comes from the camera's
        // orientation in lastPose. Both arRenderer and lastPose must be non-null here.
        IGFXVector3 curPosition = new IGFXVector3(curPose.tx(), curPose.ty(), curPose.tz());
        arRenderer.setPoints(curPosition, curPosition);
        IGFXQuaternion qua = new IGFXQuaternion(lastPose.qx(), lastPose.qy(), lastPose.qz(), lastPose.qw());
        IGFXVector3 normal = new IGFXVector3(0, 0, 0);
        arRenderer.setNormal(normal);
        // rotate the circle renderer by the camera orientation
        arRenderer.setRotation(qua, normal);
    }

    /**
     * update draw frame
     * <p>
     *
     * @param width       width
     * @param height      height
     * @param session     session
     * @param frame       frame
     * @param isDrawPause isDrawPause
     */
    public void updateDrawFrame(int width, int height, ARSession session, ARFrame frame, boolean isDrawPause) {
        if (session == null || frame == null) {
            Log.e(TAG, "updateDrawFramePara input null");
            return;
        }
        this.session = session;
        setViewSize(width, height);
        this.frame = frame;
        camera = frame.getCamera();
        // update the camera matrices of the scene
        float[] projectMatrix = new float[MATRIX_SIZE];
        // Near and far clip planes are 0.1 and 100. On null input nothing is updated, and the
        // previous session and frame stay in use.
        camera.getProjectionMatrix(projectMatrix, 0, 0.1f, 100.0f);
        float[] viewMatrix = new float[MATRIX_SIZE];
        camera.getViewMatrix(viewMatrix, 0);
        layerScene.setMatrices(viewMatrix, projectMatrix);
        isDrawPending = isDrawPause;
    }

    public abstract void onSessionResume();

    public abstract void onSessionPause();

    public void onFrameIdle() {
    }

    void moveRulerTo(IGFXVector3 curP) {
        if (arRenderer == null) {
            return;
        }
        arRenderer.setPoints(curP, curP);
    }

    public void updateRulerFromPlane(RulerPlaneCollider rulerPlaneCollider) {
        if (rulerPlaneCollider == null || arRenderer == null) {
            return;
        }
        // Nothing moves when the screen center does not hit the ruler plane. Otherwise both points
        // go to the label start.
        ArRulerRenderer.LabelInfo labelInfo =
                hitTestRuler(rulerPlaneCollider, (float) viewWidth / 2, (float) viewHeight / 2);
        if (labelInfo == null) {
            return;
        }
        arRenderer.setPoints(labelInfo.getStart(), labelInfo.getStart());
    }

    public enum CameraMovingState {
        /**
         * no moving
         */
        NO_MOVING,
        /**
         * moving slowly
         */
        MOVING_SLOWLY,
        /**
         * moving fast
         */
        MOVING_FAST
    }

    protected static class PlaneRecord {
        private ARPlane plane;

        /**
         * This is the plane center when the collider was last built; its y is compared in
         * syncPlaneRecords to detect height changes.
         */
        private IGFXVector3 position;

        private RulerPlaneCollider graphicsPlane;

        PlaneRecord(IGFXVector3 position, RulerPlaneCollider plane, ARPlane arPlane) {
            this.position = position;
            this.graphicsPlane = plane;
            this.plane = arPlane;
        }

        ARPlane getPlane() {
            return plane;
        }

        IGFXVector3 getPosition() {
            return position;
        }

        RulerPlaneCollider getGraphicsPlane() {
            return graphicsPlane;
        }

        void setPosition(IGFXVector3 position) {
            this.position = position;
        }

        void setGraphicsPlane(RulerPlaneCollider graphicsPlane) {
            this.graphicsPlane = graphicsPlane;
        }
    }
}
