/*
 * Runs line measurement in an AR scene: the user aims a center cursor at surfaces or feature
 * points, starts a line there, and fixes its end on a later request, while every line stays tied
 * to world anchors and is re-posed each frame. prepareDrawing finds the plane under the view and
 * stores its collider in planeRenderer. onUpdateMeasure then applies corner snapping, moves lines
 * to their anchors, updates the snap indicator, makes the unfinished line follow the cursor, and
 * carries out the add, undo and clear requests set by onSessionResume, onSessionPause and
 * finishMeasure. Touches that hit a line's start or end start a drag; onTouchInput queues copies
 * of the drag events and resetMeasure applies one per call. When the drag ends, the next
 * onUpdateMeasure re-anchors every line. onImageFrame and setCornerPoints supply screen corner
 * coordinates, which updateCornerSnap consumes on the next update.
 */
package com.lib.hwar.mode;

import android.content.Context;
import android.os.ConditionVariable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;

import armeasure.xr.com.armeasure.ARMeasure;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARHitResult;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPoint;
import com.huawei.hiar.ARPose;
import com.huawei.igraphicskit.IGFXVector3;
import com.lib.hwar.DetectionThread;
import com.lib.hwar.MeasureEventListener;
import com.lib.hwar.R;
import com.lib.hwar.layerrender.ArLineRenderer;
import com.lib.hwar.layerrender.ArRulerRenderer;
import com.lib.hwar.layerrender.GraphicsKitBaseRender;
import com.lib.hwar.layerrender.GraphicsKitUtils;
import com.lib.hwar.layerrender.RulerPlaneCollider;
import com.lib.hwar.measurestatus.MeasureStatus;
import com.lib.hwar.ui.UiButtonManager;
import com.lib.hwar.utils.ArAppUtils;
import com.lib.hwar.utils.ArMeasureLogger;
import com.lib.hwar.utils.MeasureRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;

public class LineMeasureMode extends MeasureMode {
    private static final String TAG = "LineMeasureMode";

    private static final float MIN_DISTANCE = 0.005f;

    private static final int HIT_TYPE_MIDDLE = 2;

    /**
     * During a drag, onTouchInput drops touches once two are waiting.
     */
    private static final int DEFAULT_TOUCH_QUEUE_SIZE = 2;

    /**
     * 0.34906587 rad is 20 degrees; isHitAngleValid accepts a hit only when the angle to the plane
     * normal is below this or above MAX_ANGLE_RADIANS.
     */
    private static final float MIN_ANGLE_RADIANS = 0.34906587f;

    /**
     * 2.792527 rad is 160 degrees, so the accepted angles lie within 20 degrees of the normal in
     * either direction.
     */
    private static final float MAX_ANGLE_RADIANS = 2.792527f;

    /**
     * Smallest distance along the start plane's normal, in scene units, that a feature-point hit
     * must be from the line start before isHitAngleValid accepts it.
     */
    private static final float MIN_PLANE_DISTANCE = 0.05f;

    private static final int MAX_LINES = 20;

    /**
     * Touch positions are shifted left and up by this many pixels before hit testing, so the
     * tested point is not under the finger; pickTouchPoint skips the feature-point test for
     * touches closer than this to the left or top edge.
     */
    private static final float CURSOR_OFFSET = 70f;

    private static final float HALF_TURN_DEGREES = 180f;

    private static final int CORNER_THRESHOLD = 48;

    /**
     * Line whose middle point the last ACTION_DOWN hit; ACTION_UP reports its length on a short
     * tap.
     */
    private ArLineRenderer hitLine;

    /**
     * Result of hit-testing the last consumed corner against the plane collider; commitSnap locks
     * the indicator on its start point.
     */
    private ArRulerRenderer.LabelInfo pendingHit;

    /**
     * Set when updateCornerSnap consumed a corner pair; getAimPosition uses corner coordinates
     * only while this is true.
     */
    private boolean cornersReady;

    /**
     * Drives the guide tips, status icon and ruler; set by prepareDrawing and, as a side effect,
     * by isPlaneHitValid.
     */
    private boolean planeFound;

    /**
     * Index in lines of the line the indicator is snapped to, or -1 when none; snapType holds
     * which point (0 start, 1 end, 2 middle, as in getLinePoint).
     */
    private int snapIndex = -1;

    private int snapType = -1;

    /**
     * True while the last line has a start but no fixed end; its end then follows the cursor in
     * updateLinesEndPoint.
     */
    private boolean measuring;

    /**
     * Set when ACTION_DOWN hit a line's middle point (hit index 2); it also stops that touch from
     * starting a drag.
     */
    private boolean endPointHit;

    /**
     * Set by onSessionResume and consumed in handleAddRequest on the next update.
     */
    private boolean addRequested = false;

    /**
     * Set by finishMeasure; onUpdateMeasure then removes all lines and snap state.
     */
    private boolean clearRequested = false;

    /**
     * Set by onSessionPause; onUpdateMeasure then removes the last line.
     */
    private boolean snapRequested = false;

    /**
     * True while a line's start or end is being dragged; anchor and cursor updates to lines are
     * suspended then.
     */
    private boolean adjusting = false;

    /**
     * Set when a new line starts from a snapped point, so finishLine keeps the earlier lines.
     */
    private boolean anchorReused = false;

    /**
     * Set when a drag ends; the next onUpdateMeasure re-anchors every line, and a new touch clears
     * it first.
     */
    private boolean anchorsReset = false;

    /**
     * Holds at most MAX_LINES lines in creation order; while measuring, the last entry is the line
     * being drawn.
     */
    private ArrayList<ArLineRenderer> lines = new ArrayList<>(MAX_LINES);

    /** Global switch for the lines' length labels. */
    private boolean labelsVisible = true;

    /**
     * Collider of the plane found in prepareDrawing; while null, onUpdateMeasure skips all
     * center-point work.
     */
    private RulerPlaneCollider planeRenderer = null;

    /**
     * Per-axis tolerance used by isSamePoint.
     */
    private static final float EPSILON = 1e-6f;

    /**
     * Middle point picked by pickPointOnLine during pickTouchPoint; it is preferred over any other
     * line hit.
     */
    private IGFXVector3 pickedPoint = null;

    /**
     * Corner coordinates in view pixels; updateCornerSnap uses only two-element arrays and empties
     * the field after use.
     */
    private int[] cornerPoints;

    /**
     * Owns copies of drag events; resetMeasure polls one per call and recycles it.
     */
    private ArrayBlockingQueue<MotionEvent> pendingTouches = new ArrayBlockingQueue<>(DEFAULT_TOUCH_QUEUE_SIZE);

    /**
     * Time of the last ACTION_DOWN in milliseconds, used to tell a short tap (under 500 ms).
     */
    private long touchDownTime = 0L;

    public LineMeasureMode(MeasureEventListener listener) {
        super(listener);
    }

    @Override
    public void onFrameUpdate(ARFrame frame) {
    }

    /**
     * Frames go to the callback only when it exists and reports its previous detection complete;
     * other frames are dropped.
     */
    @Override
    public void onPreviewData(byte[] data, int width, int height) {
        if (callback != null && callback.isDetectedComplete()) {
            callback.enqueueFrame(data, width, height);
        }
    }

    /**
     * Resets the drag and drawing flags; existing lines are kept.
     */
    @Override
    public void init(Context context, GraphicsKitBaseRender layerScene, DetectionThread controller) {
        super.init(context, layerScene, controller);
        adjusting = false;
        measuring = false;
    }


    /**
     * Snapping and anchor updates run first so the indicator and lines have current poses before
     * the drawn line's end follows the cursor; centerPoint stays null without a plane collider,
     * which makes updateIndicatorPose do nothing.
     */
    @Override
    public void onUpdateMeasure() {
        updateCornerSnap();
        updateLinesByAnchors();
        updateIndicator();

        IGFXVector3 centerPoint = null;
        if (planeRenderer != null) {
            centerPoint = getCenterMeasurePoint();
            updateLinesEndPoint(centerPoint);
            handleAddRequest(centerPoint);
        }

        // A pause request removes the last line, whether finished or still being drawn.
        if (snapRequested) {
            removeLastLine();
            snapRequested = false;
        }
        if (clearRequested) {
            resetMeasure2();
            clearRequested = false;
        }
        // While anchorsReset is true, updateLinesByAnchors and updateLinesEndPoint skip their
        // work, so lines stay where the drag left them until they are re-anchored here.
        if (anchorsReset) {
            resetLines();
        }
        updateIndicatorPose(centerPoint);
        refreshLineLabels();
    }


    /**
     * With no plane hit while drawing, planeFound follows whether the center ray hits a ruler
     * collider. When not drawing, planeFound survives three missed frames: frameIndex goes 1, 2,
     * 3, and the fourth miss clears it.
     */
    @Override
    public void prepareDrawing() {
        syncPlaneRecords();

        ARPlane target = findHitPlaneFromFrame();
        if (target != null) {
            planeFound = true;
            currentPlane = target;
            drawPlaneCenter(target);
            setRulerEnabled(true);

            planeRenderer = findPlaneRecord(target).orElse(null);
            frameIndex = 0;
            // Only the line being drawn gets its marked end tied to the new plane collider.
            if (isFinished()) {
                updateLinesPlane(planeRenderer);
            }
        } else {
            if (isFinished()) {
                planeFound = isCenterOnRuler();
            } else {
                if (frameIndex < 3) {
                    frameIndex++;
                } else {
                    planeFound = false;
                    frameIndex = 0;
                }
            }
        }
    }

    /**
     * Corner detection runs only while a plane is found; otherwise an empty array is stored and no
     * corner snap happens. Coordinates are scaled by viewWidth / width, so an image 540 wide in a
     * view 1080 wide gives a factor of 2.
     */
    @Override
    public void onImageFrame(byte[] grayData, int width, int height) {
        long start = System.currentTimeMillis();
        int[] corners = new int[0];
        if (planeFound) {
            corners = ARMeasure.CornerDetector(grayData, width, height, CORNER_THRESHOLD);
            // If the mode stopped being initialized during detection, the result is discarded and
            // cornerPoints is left as it was.
            if (!isInitialized) {
                Log.d("LineMeasureMode", "do2DImageDetect failed! isModeActive is false");
                return;
            }
        }
        Log.i(TAG, "CornerDetector cost = " + (System.currentTimeMillis() - start));
        int[] arr = ArAppUtils.scaleArray(corners, (float) viewWidth / width);
        cornerPoints = arr;
    }


    /**
     * Drops queued drag events, removes every line and its anchors, and clears the plane records.
     */
    @Override
    public void deInit(ConditionVariable cv) {
        super.deInit(cv);
        pendingTouches.clear();
        resetMeasure2();
        clearPlaneRecords();
        Log.d(TAG, "deInit out >>");
    }


    @Override
    public void finishMeasure() {
        // The clearing itself happens in the next onUpdateMeasure.
        clearRequested = true;
    }

    @Override
    public String getModeName() {
        return "LineMeasureMode";
    }

    /**
     * Applies one queued drag event: unlocks the indicator, disables the ruler, clears every
     * line's dotted flag, then moves the marked end of each selected line to the touched point and
     * drags along lines attached to its middle point. It does nothing unless a drag is in progress
     * and an event is waiting.
     */
    @Override
    public void resetMeasure() {
        if (!adjusting) {
            return;
        }
        MotionEvent event = pendingTouches.poll();
        if (event == null) {
            return;
        }
        setRulerEnabled(false);
        arRenderer.setLocked(false);
        setAllLinesState(false);
        IGFXVector3 touchPoint = pickTouchPoint(event).orElse(null);
        // The event is a copy made by onTouchInput, so this method recycles it as soon as the
        // point is picked.
        event.recycle();
        if (touchPoint == null) {
            return;
        }
        for (ArLineRenderer item : lines) {
            if (item.isTextVisible()) {
                updateLineEnd(item, touchPoint);
                refreshConnectedLines(item);
            }
        }
    }


    @Override
    public void drawMeasure() {
        if (listener == null) {
            return;
        }
        // Computed once so the tip, guide and icon updates all see the same near-point state.
        boolean isAdsorptionPoint = isNearRulerPoint();
        updateTipStatus(isAdsorptionPoint);
        updateGuideTips(isAdsorptionPoint);
        updateStatusIcon(isAdsorptionPoint);
    }

    @Override
    public void onSessionPause() {
        snapRequested = true;
    }

    @Override
    public void onSessionResume() {
        addRequested = true;
    }


    @Override
    public boolean isMeasuring() {
        return false;
    }

    @Override
    public boolean isFinished() {
        // True while a line is being drawn; prepareDrawing and isPlaneHitValid depend on it.
        return measuring;
    }

    @Override
    public boolean isReady() {
        // True as soon as any line exists, finished or not.
        return lines.size() > 0;
    }

    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.LINE_MEASURE_MODE;
    }

    @Override
    public String getModeDescription() {
        return LineMeasureMode.class.getSimpleName();
    }


    /**
     * Returns true without queueing when there is nothing to edit or no drag is in progress (the
     * waiting touches are cleared then). During a drag it queues a copy and returns whether it fit
     * in the two-slot queue. A new touch cancels a re-anchoring that onUpdateMeasure
     * has not applied yet.
     */
    @Override
    public boolean onTouchInput(MotionEvent event) {
        if (lines.size() == 0 || !isInitialized || event == null) {
            return true;
        }
        // A new touch cancels a pending re-anchoring.
        anchorsReset = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Selects hit lines and decides whether this touch starts a drag.
                hitTestLines(event.getX(), event.getY());
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long pressTime = System.currentTimeMillis() - touchDownTime;
                // A short tap on a line's middle point reports its length to the result popup, when
                // one is set (as in HeightMeasureMode)
                boolean shortTapOnLine = pressTime < 500 && endPointHit && hitLine != null && tracker != null;
                if (shortTapOnLine) {
                    tracker.displayLengthResult(event, GraphicsKitUtils.describeDistance(hitLine.getStartPoint(), hitLine.getEndPoint()));
                }
                endAdjusting();
                break;
            case MotionEvent.ACTION_CANCEL:
                endAdjusting();
                break;
            default:
                break;
        }
        // After ACTION_UP or ACTION_CANCEL adjusting is false, so leftover drag events are dropped
        // here.
        if (!adjusting) {
            pendingTouches.clear();
            return true;
        }
        // A copy is queued because the caller's event may be reused after this returns; the copy
        // is recycled when the queue is full.
        MotionEvent copy = MotionEvent.obtain(event);
        boolean queued = pendingTouches.offer(copy);
        if (!queued) {
            copy.recycle();
        }
        return queued;
    }

    @Override
    public boolean shouldProcessFrame() {
        if (!super.shouldProcessFrame()) {
            return false;
        }
        // No corner detection while the camera moves fast or the indicator is locked; otherwise
        // the static flag in MeasureRecorder decides.
        if (cameraMovingState == CameraMovingState.MOVING_FAST) {
            return false;
        }
        if (arRenderer != null && arRenderer.isLocked()) {
            return false;
        }
        return MeasureRecorder.IS_ADSORPTION_CORNER_POINT;
    }


    /**
     * The request flag is consumed even when there is no center point, so a request without a hit
     * is dropped. While drawing it finishes the line; otherwise it removes the last line and
     * starts a new one at the center point.
     */
    private void handleAddRequest(IGFXVector3 centerPoint) {
        if (!addRequested) {
            return;
        }
        addRequested = false;
        if (centerPoint == null) {
            return;
        }
        if (measuring) {
            finishLine();
        } else {
            removeLastLine();
            addLine(centerPoint);
        }
    }

    /**
     * Hit tests the offset touch against one line; a middle-point hit (index 2) marks the line's
     * start as selected and stores the point in pickedPoint so pickTouchPoint prefers it.
     */
    private Optional<IGFXVector3> pickPointOnLine(ArLineRenderer line, MotionEvent event) {
        Optional<IGFXVector3> result = Optional.empty();
        ArRulerRenderer.HitResult hit = line.hitTestScreen(event.getX() - CURSOR_OFFSET, event.getY() - CURSOR_OFFSET);
        boolean hitLine = hit.isHit();
        int hitType = hit.getIndex();
        if (hitLine) {
            result = Optional.ofNullable(hit.getPoint());
            if (hitType == 2) {
                line.setStartSelected(true);
                pickedPoint = result.orElse(null);
            }
        }
        return result;
    }

    /**
     * Maps a hit index to the line's start (0), end (1) or middle (2); any other index gives an
     * empty result.
     */
    private Optional<IGFXVector3> getLinePoint(ArLineRenderer line, int hitType) {
        IGFXVector3 point = null;
        switch (hitType) {
            case 0:
                point = line.getStartPoint();
                break;
            case 1:
                point = line.getEndPoint();
                break;
            case 2:
                point = line.getMidPoint();
                break;
            default:
                break;
        }
        return Optional.ofNullable(point);
    }


    /**
     * Returns the plane of the line's marked end; a collider without a physics body counts as
     * none, and a mark index other than 0 or 1 gives empty.
     */
    private Optional<RulerPlaneCollider> getLinePlane(ArLineRenderer line) {
        RulerPlaneCollider plane = null;
        int type = line.getMarkIndex();
        if (type == 0) {
            plane = line.getStartPlane();
        } else if (type == 1) {
            plane = line.getEndPlane();
        }
        if (plane != null && !plane.hasPhysicsBody()) {
            return Optional.empty();
        }
        return Optional.ofNullable(plane);
    }

    /**
     * First hit tests the lines that are not being dragged, keeping the last hit but preferring a
     * middle point. Without a line hit it takes the plane collider hit, then a feature-point hit,
     * and uses the feature point only when isPlaneHitValid accepts it.
     */
    private Optional<IGFXVector3> pickTouchPoint(MotionEvent event) {
        pickedPoint = null;
        IGFXVector3 picked = null;
        byte index = 0;
        RulerPlaneCollider plane = null;
        // Each line's selection flags are cleared, so refreshConnectedLines can use the end flag
        // again during this drag step.
        for (ArLineRenderer line : lines) {
            line.setEndSelected(false);
            line.setStartSelected(false);
            if (!line.isTextVisible()) {
                picked = pickPointOnLine(line, event).orElse(picked);
            } else if (index == 0) {
                plane = getLinePlane(line).orElse(null);
            }
            index++;
        }
        if (picked != null) {
            return Optional.ofNullable(pickedPoint != null ? pickedPoint : picked);
        }
        picked = pickPointOnPlane(plane, false, event).orElse(null);
        boolean valid = event.getX() >= CURSOR_OFFSET && event.getY() >= CURSOR_OFFSET;
        if (!valid) {
            return Optional.ofNullable(picked);
        }
        IGFXVector3 bestPoint = hitTestPoint(event.getX() - CURSOR_OFFSET, event.getY() - CURSOR_OFFSET)
                .orElse(null);
        if (isPlaneHitValid(bestPoint, picked)) {
            return Optional.ofNullable(bestPoint);
        } else {
            return Optional.ofNullable(picked);
        }
    }

    /**
     * True if any ray-trace result at the screen center is valid; an empty result gives false.
     */
    private boolean isCenterOnRuler() {
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        ArrayList<ArRulerRenderer.LabelInfo> rayResults = layerScene.rayTraceScreen(centerX, centerY);
        for (int i = 0; i < rayResults.size(); i++) {
            ArRulerRenderer.LabelInfo info = rayResults.get(i);
            if (info.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether a feature-point hit should be used instead of the plane hit. It is accepted
     * only while drawing. With no plane hit it wins outright; otherwise it must be nearer the
     * camera than the plane hit and pass isHitAngleValid. For example, a point 0.8 from the camera
     * against a plane hit at 1.2 goes on to the angle test, while equal distances reject it.
     */
    private boolean isPlaneHitValid(IGFXVector3 point, IGFXVector3 plane) {
        boolean hit = isFinished() && point != null;
        if (hit) {
            planeFound = true;
        }
        if (!hit) {
            return false;
        }
        if (plane == null) {
            return true;
        }
        IGFXVector3 cameraPos = new IGFXVector3(lastPose.tx(), lastPose.ty(), lastPose.tz());
        double pointDistance = GraphicsKitUtils.distance(cameraPos, point);
        double planeDistance = GraphicsKitUtils.distance(cameraPos, plane);
        Log.d("LineMeasureMode", "distancePoint" + pointDistance + "distancePlane" + planeDistance);
        if (pointDistance >= planeDistance) {
            return false;
        }
        return isHitAngleValid(point);
    }

    /**
     * Compares with the start of the last line; callers use it to keep the indicator from locking
     * onto the start of the line being drawn.
     */
    private boolean isNearLastEnd(IGFXVector3 point) {
        int count = lines.size();
        if (count == 0) {
            return false;
        }
        return isSamePoint(lines.get(count - 1).getStartPoint(), point);
    }

    /**
     * Points match when every axis differs by at most EPSILON (a difference equal to it still
     * matches); either argument null gives false.
     */
    private boolean isSamePoint(IGFXVector3 p1, IGFXVector3 p2) {
        if (p1 == null || p2 == null) {
            return false;
        }
        float xDiff = Math.abs(p1.x - p2.x);
        float yDiff = Math.abs(p1.y - p2.y);
        float zDiff = Math.abs(p1.z - p2.z);
        return !(xDiff > EPSILON) && !(yDiff > EPSILON) && !(zDiff > EPSILON);
    }

    /**
     * updateConnectedPoints must run before the selection is cleared, since it only acts on
     * selected lines. Every line then gets new anchors at its current ends, and all lines are set
     * dotted.
     */
    private void resetLines() {
        anchorsReset = false;
        for (ArLineRenderer line : lines) {
            updateConnectedPoints(line);
            line.setTextVisible(false);
            reanchorLine(line);
        }
        measuring = false;
        setAllLinesState(true);
    }

    /**
     * Consumes one corner pair per update by hit-testing it against the plane collider; emptying
     * cornerPoints keeps the same corner from being used twice. Any other state clears the pending
     * snap.
     */
    private void updateCornerSnap() {
        boolean hasCorners = (cornerPoints != null) && (cornerPoints.length == 2) && (planeRenderer != null);
        if (hasCorners) {
            int[] points = cornerPoints.clone();
            cornersReady = true;
            if (points.length == 2) {
                pendingHit = planeRenderer.hitTest(points[0], points[1]);
            }
            cornerPoints = new int[0];
        } else {
            clearCornerSnap();
        }
    }

    /**
     * Sets the dotted flag on every line; in this class a dotted line is one whose end is no
     * longer moved by the cursor.
     */
    private void setAllLinesState(boolean state) {
        for (int i = 0; i < lines.size(); i++) {
            ArLineRenderer line = lines.get(i);
            line.setDotted(state);
        }
    }

    /**
     * For each line still being drawn, assigns the current collider to its start when the mark
     * index is 0 and to its end otherwise, including mark -1.
     */
    private void updateLinesPlane(RulerPlaneCollider newPlane) {
        if (newPlane == null) {
            Log.d("LineMeasureMode", "newPlane is null");
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            ArLineRenderer line = lines.get(i);
            if (!line.isDotted()) {
                int type = line.getMarkIndex();
                if (type == 0) {
                    line.setStartPlane(planeRenderer);
                } else {
                    line.setEndPlane(planeRenderer);
                }
            }
        }
    }

    /**
     * A locked indicator keeps its snapped point as the second point while the first follows the
     * center; an unlocked one places both at the center. Skipped during a drag or a pending
     * re-anchor.
     */
    private void updateIndicatorPose(IGFXVector3 centerPoint) {
        if (adjusting || anchorsReset || centerPoint == null || arRenderer == null) {
            return;
        }
        if (arRenderer.isLocked()) {
            arRenderer.setPoints(centerPoint, arRenderer.getAdsorptionPoint());
        } else {
            arRenderer.setPoints(centerPoint, centerPoint);
        }
    }

    /**
     * Also ends drawing, since callers use it to remove the line in progress.
     */
    private void removeLine(ArLineRenderer line) {
        line.detachAnchors();
        layerScene.removeObject(line, true);
        lines.remove(line);
        measuring = false;
    }

    /**
     * Only two-element arrays are accepted and copied; anything else keeps the previous value.
     */
    public void setCornerPoints(int[] points) {
        if (points != null && points.length == 2) {
            cornerPoints = points.clone();
        }
    }

    private void showIndicatorAt(IGFXVector3 point) {
        if (point == null) {
            return;
        }
        // Locked indicators are drawn at scale 0.8; the unlock paths reset them to 0.5.
        arRenderer.setScale(0.8f);
        arRenderer.setLocked(true);
        arRenderer.setAdsorptionPoint(point);
    }

    /**
     * Mark 0 moves the start and mark 1 moves the end, and the length label is measured from the
     * end that stays fixed; any other mark leaves the line unchanged. It also sets measuring.
     */
    private void updateLineEnd(ArLineRenderer line, IGFXVector3 point) {
        IGFXVector3 anchor = null;
        int type = line.getMarkIndex();
        if (type == 0) {
            anchor = line.getEndPoint();
        } else if (type == 1) {
            anchor = line.getStartPoint();
        } else {
            return;
        }
        measuring = true;
        String info = GraphicsKitUtils.describeDistance(anchor, point);
        line.updatePoint(line.getMarkIndex(), point, info);
    }

    /**
     * When unlocked, it looks for a line point under the screen center and falls back to the
     * corner snap if none is found. When locked, the snap is released once the center's screen
     * distance from the snapped point exceeds 0.025; otherwise the indicator follows that point as
     * the line's anchors move. The bounds check covers lines removed since snapIndex was set.
     */
    private void updateIndicator() {
        if (arRenderer == null || !isRulerVisible()) {
            return;
        }
        if (!arRenderer.isLocked()) {
            updateSnapTarget();
            if (snapIndex == -1) {
                commitSnap();
            }
            return;
        }
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        double centerDistance = layerScene.getScreenDistance(centerX, centerY, arRenderer.getAdsorptionPoint());
        float centerThreshold = 0.025f;
        if (centerDistance > centerThreshold) {
            Log.d("LineMeasureMode", "centerDistance: " + centerDistance + " vs " + 0.02f);
            commitSnap();
        } else if (snapIndex != -1 && snapIndex < lines.size()) {
            ArLineRenderer snapLine = lines.get(snapIndex);
            IGFXVector3 point = getLinePoint(snapLine, snapType).orElse(null);
            if (point != null) {
                arRenderer.setAdsorptionPoint(point);
            }
        }
    }

    /**
     * Missing anchors are created at the line's current ends. Lines whose anchors are tracking are
     * moved to them; the others are hidden without being destroyed and return once tracking
     * resumes. If the line being drawn loses tracking it is deleted, and the loop stops because
     * the list has changed.
     */
    private void updateLinesByAnchors() {
        if (adjusting || anchorsReset) {
            return;
        }
        int count = lines.size();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ArLineRenderer line = lines.get(i);
            ARAnchor startAnchor = line.getAnchor(0).orElse(null);
            if (startAnchor == null) {
                line.setAnchor(createAnchorAt(line.getStartPoint()).orElse(null), 0);
            }
            ARAnchor endAnchor;
            // The line being drawn has no end anchor yet and follows its start anchor
            if (i == count - 1 && measuring) {
                endAnchor = startAnchor;
            } else {
                endAnchor = line.getAnchor(1).orElse(null);
                if (endAnchor == null) {
                    line.setAnchor(createAnchorAt(line.getEndPoint()).orElse(null), 1);
                }
            }
            if (startAnchor != null && endAnchor != null) {
                if (isAnchorTracking(startAnchor) && isAnchorTracking(endAnchor)) {
                    updateLineByAnchors(line, startAnchor, endAnchor);
                } else {
                    if (startAnchor == endAnchor) {
                        Log.d(TAG, "updateLinesByAnchors: need del measuring line.");
                        removeLine(line);
                        return;
                    }
                    layerScene.removeObject(line, false);
                }
            }
        }
    }

    /**
     * Re-adds the line to the scene in case it was hidden. With two distinct anchors both ends
     * come from their poses; when both ends share one anchor, the end keeps its current position.
     */
    private void updateLineByAnchors(ArLineRenderer line, ARAnchor startAnchor, ARAnchor endAnchor) {
        layerScene.addObject(line);
        ARPose startPose = startAnchor.getPose();
        IGFXVector3 start = new IGFXVector3(startPose.tx(), startPose.ty(), startPose.tz());
        ArMeasureLogger.logAnchorShift("start Anchor", startAnchor, line.getStartPoint());
        IGFXVector3 end;
        if (!startAnchor.equals(endAnchor)) {
            ARPose endPose = endAnchor.getPose();
            end = new IGFXVector3(endPose.tx(), endPose.ty(), endPose.tz());
            ArMeasureLogger.logAnchorShift("end Anchor", endAnchor, line.getEndPoint());
            line.setDotted(true);
        } else {
            end = line.getEndPoint();
        }
        line.updateEnds(start, end, GraphicsKitUtils.describeDistance(start, end));
    }

    /**
     * When labelsVisible is false, lines that are not selected get an empty label and selected
     * lines keep their length label.
     */
    private void refreshLineLabels() {
        for (int i = 0; i < lines.size(); i++) {
            ArLineRenderer line = lines.get(i);
            if (line.isVisible()) {
                String info = !line.isTextVisible() && !labelsVisible ? ""
                        : GraphicsKitUtils.describeDistance(line.getStartPoint(), line.getEndPoint());
                line.updateEnds(line.getStartPoint(), line.getEndPoint(), info);
            }
        }
    }

    /**
     * Each hit line is selected and given the hit index; each missed line gets mark -1. While
     * drawing, a hit on anything but a middle point stops the scan with adjusting false. A drag
     * starts only when some line was hit and no middle point was. For example, hitting A's end and
     * B's middle gives no drag, and a short release then reports B's length.
     */
    private void hitTestLines(float x, float y) {
        int count = lines.size();
        endPointHit = false;
        adjusting = false;
        if (count == 0) {
            return;
        }
        boolean anyHit = false;
        for (int i = 0; i < count; i++) {
            ArRulerRenderer.HitResult hit = lines.get(i).hitTestScreen(x, y);
            boolean isHit = hit.isHit();
            int hitType = hit.getIndex();
            // While a line is being drawn only its middle point may be touched
            if (isHit && measuring && hitType != 2) {
                return;
            }
            if (isHit) {
                lines.get(i).setTextVisible(true);
                lines.get(i).setMarkIndex(hitType);
                if (hitType == 2) {
                    endPointHit = true;
                    hitLine = lines.get(i);
                    adjusting = false;
                }
                anyHit = true;
            } else {
                lines.get(i).setMarkIndex(-1);
            }
        }
        adjusting = anyHit && !endPointHit;
    }

    /**
     * Without a plane it asks the user to find a surface; with a plane it asks them to move
     * farther away only when the cursor is near a ruler point.
     */
    private void updateGuideTips(boolean isAdsorptionPoint) {
        if (planeFound) {
            if (isAdsorptionPoint) {
                listener.showGuideTips(context.getResources().getString(R.string.text_movefartheraway));
            } else {
                listener.hideGuideTips();
            }
        } else {
            listener.showGuideTips(context.getResources().getString(R.string.toast_measure_volumn_FindBottom));
        }
    }

    /**
     * Dragging comes first. With a plane and the cursor not near a point, the icon depends on
     * whether there are no lines, no line being drawn, or one being drawn; every other case uses
     * the same three states for having no plane.
     */
    private void updateStatusIcon(boolean isAdsorptionPoint) {
        if (adjusting) {
            listener.setIconByMeasureStatus(MeasureStatus.ADJUSTING_STATUS);
        } else if (planeFound && !isAdsorptionPoint) {
            if (lines.size() == 0) {
                listener.setIconByMeasureStatus(MeasureStatus.PREPARED_MEASURE_STATUS);
                listener.updateMeasureTipStatus(true, this);
            } else if (!measuring) {
                listener.setIconByMeasureStatus(MeasureStatus.SOLID_MEASURE_STATUS);
                listener.updateMeasureTipStatus(true, this);
            } else {
                listener.setIconByMeasureStatus(MeasureStatus.MEASURING_STATUS);
            }
        } else if (lines.size() == 0) {
            listener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
        } else if (!measuring) {
            listener.setIconByMeasureStatus(MeasureStatus.SOLID_WITHOUT_PLANE_STATUS);
        } else {
            listener.setIconByMeasureStatus(MeasureStatus.MEASURING_WITHOUT_PLANE_STATUS);
        }
    }

    /**
     * Recursive: lines attached to this line's middle point have their attached end (value 0 for
     * the start, 1 for the end) moved to it, and then their own attached lines follow. The
     * end-selected flag marks lines already visited, so loops stop; pickTouchPoint clears it
     * before each drag step.
     */
    private void refreshConnectedLines(ArLineRenderer line) {
        ArrayMap<ArLineRenderer, Integer> connected = line.getMiddleRenderers();
        if (connected.size() == 0) {
            return;
        }
        if (line.isEndSelected()) {
            return;
        }
        line.setEndSelected(true);
        // Lines attached to this line's middle point follow it
        for (Map.Entry<ArLineRenderer, Integer> entry : connected.entrySet()) {
            ArLineRenderer key = entry.getKey();
            int pointType = entry.getValue().intValue();
            if (pointType == 0) {
                String info = GraphicsKitUtils.describeDistance(line.getMidPoint(), key.getEndPoint());
                key.updateEnds(line.getMidPoint(), key.getEndPoint(), info);
            } else if (pointType == 1) {
                String info = GraphicsKitUtils.describeDistance(key.getStartPoint(), line.getMidPoint());
                key.updateEnds(key.getStartPoint(), line.getMidPoint(), info);
            }
            refreshConnectedLines(key);
        }
    }

    /**
     * Only lines still being drawn move; their end goes to the snapped point when the indicator is
     * locked and to the center point otherwise. With no lock and no center point, nothing moves.
     */
    private void updateLinesEndPoint(IGFXVector3 centerPoint) {
        if (adjusting || anchorsReset || arRenderer == null) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            ArLineRenderer line = lines.get(i);
            if (!line.isDotted() && line.isVisible()) {
                IGFXVector3 end;
                if (!arRenderer.isLocked()) {
                    if (centerPoint == null) {
                        return;
                    }
                    end = centerPoint;
                } else {
                    end = arRenderer.getAdsorptionPoint();
                }
                IGFXVector3 start = line.getStartPoint();
                line.updateEnds(start, end, GraphicsKitUtils.describeDistance(start, end));
            }
        }
    }

    /**
     * After a drag, attaches the dragged line to every other line whose middle point now lies on
     * the moved end, recording the mark index as the attached end. The pair is skipped when this
     * line's middle already lies on the other line's start or end, so two lines do not attach to
     * each other both ways.
     */
    private void updateConnectedPoints(ArLineRenderer line) {
        if (!line.isTextVisible()) {
            return;
        }
        IGFXVector3 point;
        if (line.getMarkIndex() == 0) {
            point = line.getStartPoint();
        } else if (line.getMarkIndex() == 1) {
            point = line.getEndPoint();
        } else {
            Log.d(TAG, "PickType not start or end");
            point = null;
        }
        if (point == null) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            ArLineRenderer other = lines.get(i);
            if (!isSamePoint(line.getMidPoint(), other.getStartPoint()) && !isSamePoint(line.getMidPoint(), other.getEndPoint())
                    && isSamePoint(other.getMidPoint(), point)) {
                other.addMiddleRenderer(line, line.getMarkIndex());
            }
        }
    }

    /**
     * The ruler is enabled only when not dragging, a plane is found and the cursor is not near a
     * point; the measure tip is hidden otherwise and always while a line is being drawn.
     */
    private void updateTipStatus(boolean isAdsorptionPoint) {
        if (!adjusting && planeFound && !isAdsorptionPoint) {
            setRulerEnabled(true);
        } else {
            setRulerEnabled(false);
            listener.updateMeasureTipStatus(false, this);
        }
        if (measuring) {
            listener.updateMeasureTipStatus(false, this);
        }
    }

    /**
     * Replaces both anchors at the line's current ends.
     */
    private void reanchorLine(ArLineRenderer line) {
        line.detachAnchors();
        line.setAnchor(createAnchorAt(line.getStartPoint()).orElse(null), 0);
        line.setAnchor(createAnchorAt(line.getEndPoint()).orElse(null), 1);
    }

    /**
     * Releases the snap if it pointed at the removed line; measuring is cleared even when the list
     * was empty.
     */
    private void removeLastLine() {
        if (layerScene != null && lines.size() > 0) {
            ArLineRenderer line = lines.get(lines.size() - 1);
            layerScene.removeObject(line, true);
            line.detachAnchors();
            if (snapIndex == (lines.size() - 1)) {
                snapIndex = -1;
                snapType = -1;
                arRenderer.setLocked(false);
            }
            anchorReused = false;
            lines.remove(lines.size() - 1);
        }
        measuring = false;
    }

    /**
     * Uses the given plane when preferCurrent is true and the current collider otherwise; the
     * touch is offset like the other hit tests.
     */
    private Optional<IGFXVector3> pickPointOnPlane(RulerPlaneCollider plane, boolean preferCurrent, MotionEvent event) {
        if (planeRenderer == null && !preferCurrent) {
            return Optional.empty();
        }
        RulerPlaneCollider target = preferCurrent ? plane : planeRenderer;
        ArRulerRenderer.LabelInfo labelInfo = target.hitTest(event.getX() - CURSOR_OFFSET, event.getY() - CURSOR_OFFSET);
        if (labelInfo.isValid()) {
            return Optional.ofNullable(labelInfo.getStart());
        }
        return Optional.empty();
    }

    /**
     * Needs a corner hit from updateCornerSnap with a start point; otherwise the indicator is
     * unlocked at scale 0.5. A corner at the start of the line being drawn only unlocks it. Any
     * other corner locks the indicator on that point and consumes the corner.
     */
    private void commitSnap() {
        if (!cornersReady || pendingHit == null) {
            arRenderer.setLocked(false);
            arRenderer.setScale(0.5f);
            return;
        }
        IGFXVector3 point = pendingHit.getStart();
        if (point == null) {
            arRenderer.setLocked(false);
            arRenderer.setScale(0.5f);
            return;
        }
        if (measuring && isNearLastEnd(point)) {
            arRenderer.setLocked(false);
            return;
        }
        showIndicatorAt(point);
        clearCornerSnap();
    }

    /**
     * The plane hit is used unless isPlaneHitValid accepts the feature point; callers must make
     * sure planeRenderer is not null.
     */
    private IGFXVector3 getCenterMeasurePoint() {
        int[] aim = getAimPosition();
        IGFXVector3 horizontalPick = hitTestPoint(aim[0], aim[1]).orElse(null);
        ArRulerRenderer.LabelInfo vertical = planeRenderer.hitTest(aim[0], aim[1]);
        IGFXVector3 verticalPick = vertical.isValid() ? vertical.getStart() : null;
        boolean useVertical = !isPlaneHitValid(horizontalPick, verticalPick);
        return useVertical ? verticalPick : horizontalPick;
    }


    /**
     * Uses the corner coordinates when cornersReady is true and at least two entries exist;
     * otherwise the view center, for example (540, 1170) in a 1080 by 2340 view.
     */
    private int[] getAimPosition() {
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;
        int[] defaultPos = new int[]{centerX, centerY};
        if (!cornersReady) {
            return defaultPos;
        }
        int[] points = cornerPoints;
        return (points != null && points.length > 1) ? points : defaultPos;
    }

    /**
     * Scans only dotted lines, at the screen center, and the first line with a point wins. A hit
     * at the start of the line being drawn unlocks instead. With no lines it returns before
     * resetting snapIndex.
     */
    private void updateSnapTarget() {
        int count = lines.size();
        if (count == 0) {
            return;
        }
        snapIndex = -1;
        snapType = -1;
        IGFXVector3 snapPoint = null;
        for (int i = 0; i < count; i++) {
            boolean valid;
            ArLineRenderer line = lines.get(i);
            if (!line.isDotted()) {
                continue;
            }
            line.setStartSelected(false);
            ArRulerRenderer.HitResult hit = line.hitTestScreen((float) viewWidth / 2f, (float) viewHeight / 2f);
            if (hit.isHit()) {
                int type = hit.getIndex();
                if (type == 2) {
                    line.setStartSelected(true);
                }
                IGFXVector3 point = getLinePoint(line, type).orElse(null);
                valid = measuring && isNearLastEnd(point);
                if (valid) {
                    arRenderer.setLocked(false);
                } else {
                    valid = point != null && snapIndex == -1;
                    if (valid) {
                        snapIndex = i;
                        snapType = type;
                        snapPoint = point;
                    }
                }
            }
        }
        if (snapPoint != null) {
            showIndicatorAt(snapPoint);
        }
    }


    /**
     * Returns the first feature-point hit that has a pose; hits on planes and other trackables are
     * ignored.
     */
    private Optional<IGFXVector3> hitTestPoint(float x, float y) {
        List<ARHitResult> list = frame.hitTest(x, y);
        for (ARHitResult item : list) {
            if (item.getTrackable() instanceof ARPoint) {
                ARPose pose = item.getHitPose();
                if (pose == null) {
                    continue;
                }
                ARPose pose2 = pose;
                return Optional.of(new IGFXVector3(pose2.tx(), pose2.ty(), pose2.tz()));
            }
        }
        return Optional.empty();
    }

    /**
     * The new line starts at zero length. With a locked indicator it starts from the snapped
     * point, and a middle-point snap attaches the line's start to the snapped line. At MAX_LINES
     * the oldest line is removed before the new one is added.
     */
    private void addLine(IGFXVector3 point) {
        ArLineRenderer line = new ArLineRenderer(layerScene, true);
        layerScene.addObject(line);
        IGFXVector3 anchorPoint = point;
        if (arRenderer != null && arRenderer.isLocked()) {
            if (snapType == HIT_TYPE_MIDDLE) {
                ArLineRenderer snapLine = lines.get(snapIndex);
                snapLine.addMiddleRenderer(line, 0);
            }
            anchorPoint = arRenderer.getAdsorptionPoint();
            if (snapIndex != -1) {
                anchorReused = true;
            }
            arRenderer.setLocked(false);
        }
        ARAnchor anchor = createAnchorAt(anchorPoint).orElse(null);
        line.setAnchor(anchor, 0);
        String info = GraphicsKitUtils.describeDistance(anchorPoint, anchorPoint);
        line.updateEnds(anchorPoint, anchorPoint, info);
        line.setStartPlane(planeRenderer);
        if (lines.size() == MAX_LINES) {
            ArLineRenderer oldLine = lines.get(0);
            layerScene.removeObject(oldLine, true);
            oldLine.detachAnchors();
            lines.remove(0);
        }
        line.setDotted(false);
        measuring = true;
        lines.add(line);
    }

    /**
     * Setting anchorsReset makes the next onUpdateMeasure re-anchor every line.
     */
    private void endAdjusting() {
        if (!adjusting) {
            return;
        }
        adjusting = false;
        anchorsReset = true;
    }

    /**
     * Fixes the end with a new anchor and sets the line dotted. With a locked indicator, finished
     * lines whose middle lies on the end get this line attached by its end (1). If neither the end
     * nor the start was snapped, every earlier line is removed: with three lines and a
     * free-standing new one, only the new one remains.
     */
    private void finishLine() {
        int count = lines.size();
        if (count == 0) {
            return;
        }
        ArLineRenderer line = lines.get(count - 1);
        if (line.isDotted()) {
            return;
        }
        IGFXVector3 endPoint = new IGFXVector3(line.getEndPoint());
        ARAnchor anchor = createAnchorAt(endPoint).orElse(null);
        line.setAnchor(anchor, 1);
        line.setDotted(true);
        MeasureRecorder.recordLineRatio(line);
        measuring = false;
        if (arRenderer.isLocked()) {
            for (ArLineRenderer item : lines) {
                if (!item.isDotted()) {
                    continue;
                }
                IGFXVector3 point = getLinePoint(item, HIT_TYPE_MIDDLE).orElse(null);
                if (isSamePoint(point, endPoint)) {
                    item.addMiddleRenderer(line, 1);
                }
            }
        }
        boolean snapped = snapIndex != -1 | anchorReused;
        anchorReused = false;
        // A line not joined to another one replaces all earlier lines
        if (count > 1 && !snapped) {
            ArLineRenderer keptLine = lines.get(count - 1);
            for (int i = 0; i < count - 1; i++) {
                ArLineRenderer oldLine = lines.get(i);
                layerScene.removeObject(oldLine, true);
                oldLine.detachAnchors();
            }
            lines.clear();
            lines.add(keptLine);
        }
    }

    /**
     * Clears all lines and snap state and unlocks the indicator at scale 0.5.
     */
    private void resetMeasure2() {
        clearLines();
        anchorReused = false;
        snapIndex = -1;
        snapType = -1;
        if (arRenderer != null) {
            arRenderer.setLocked(false);
            arRenderer.setScale(0.5f);
        }
        measuring = false;
    }

    private void clearCornerSnap() {
        cornersReady = false;
        pendingHit = null;
    }

    private void clearLines() {
        if (lines.size() > 0 && layerScene != null) {
            for (ArLineRenderer line : lines) {
                layerScene.removeObject(line, true);
                line.detachAnchors();
            }
            lines.clear();
        }
    }


    /**
     * Accepts a feature-point hit only while a line is being drawn. The vector from the hit to the
     * line start must lie within 20 degrees of the start plane's normal, in either direction, and
     * span more than 0.05 along it. For example, a start on the floor with a hit 0.3 straight
     * above gives 180 degrees and 0.3, so it is accepted; a hit 1 away on the floor gives about 90
     * degrees and is rejected.
     */
    private boolean isHitAngleValid(IGFXVector3 hitPoint) {
        if (lines.size() == 0) {
            return false;
        }
        ArLineRenderer lastLine = lines.get(lines.size() - 1);
        if (lastLine.isDotted()) {
            return false;
        }
        IGFXVector3 planeNormal = lastLine.getStartPlane().getPlaneNormal();
        IGFXVector3 lastPoint = lastLine.getStartPoint();
        if (planeNormal == null || lastPoint == null) {
            Log.e("LineMeasureMode", "checkHit normal or start point null");
            return false;
        }
        IGFXVector3 vector = new IGFXVector3(lastPoint);
        vector.subtract(hitPoint);
        float angle = vector.angle(planeNormal);
        float length = Math.abs(vector.dotProduct(planeNormal));
        Log.d("LineMeasureMode", "angle is " + angle + " length:" + length);
        boolean valid = (angle < MIN_ANGLE_RADIANS || angle > MAX_ANGLE_RADIANS) && length > MIN_PLANE_DISTANCE;
        return valid;
    }

    public boolean isAddRequested() {
        return addRequested;
    }

    /**
     * Returns a copy, or an empty array when no corners are stored.
     */
    public int[] getCornerPoints() {
        int[] points = cornerPoints;
        return points != null ? points.clone() : new int[0];
    }
}
