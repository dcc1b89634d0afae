/*
 * Measures heights in an AR scene: a ground plane is taken from tracked planes, a vertical plane
 * is raised through two ground hits, and detected face positions are hit-tested onto that vertical
 * plane to give head points whose projections onto the ground give foot points. Face coordinates
 * arrive through onImageFrame or setFaceData, are stored under dataLock with the hasNewFaces flag,
 * and are consumed by onUpdateMeasure via takeDetectedPoints. onUpdateMeasure drives a
 * HeightStatus state machine (IDLE, MEASURING_NO_FACE, MEASURING_HAS_FACE, MEASURED, PICKING),
 * while prepareDrawing keeps the ground plane, vertical plane and anchors in step with tracking.
 * drawMeasure turns the current state into tips and renderer visibility, and onTouchInput with
 * resetMeasure lets the user tap for a result or pick and drag a head point. Up to three renderers
 * live in a fixed array, and the ones in use are mirrored in heightRendererList.
 */
package com.lib.hwar.mode;

import android.content.Context;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.MotionEvent;

import armeasure.xr.com.armeasure.ARMeasure;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.igraphicskit.IGFXVector3;
import com.lib.hwar.DetectionThread;
import com.lib.hwar.MeasureEventListener;
import com.lib.hwar.R;
import com.lib.hwar.layerrender.ArHeightRenderer;
import com.lib.hwar.layerrender.ArRulerRenderer;
import com.lib.hwar.layerrender.GraphicsKitBaseRender;
import com.lib.hwar.layerrender.GraphicsKitUtils;
import com.lib.hwar.layerrender.RulerPlaneCollider;
import com.lib.hwar.measurestatus.HeightStatus;
import com.lib.hwar.measurestatus.MeasureStatus;
import com.lib.hwar.ui.UiButtonManager;
import com.lib.hwar.utils.ArAppUtils;
import com.lib.hwar.utils.MeasureRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HeightMeasureMode extends MeasureMode {
    /**
     * Name given to the vertical measuring plane collider each time rebuildHeightPlane or
     * buildHeightPlane creates it.
     */
    private static final String PLANE_NAME_KEY = "pHeight";

    private static final String LOG_TAG = "HeightMeasureMode";

    private static final boolean MOVE_FILTER_ENABLED = false;
    /**
     * Multiplied by getDistanceScale of a point to give the minimum height above the ground that
     * isPointValid accepts; for example, a scale of 5 gives 0.1.
     */
    private static final float FOOT_DISTANCE_RATIO = 0.02f;
    /**
     * Tolerance on the vertical gap between the stored ground position and a newly found plane
     * center; a larger gap makes updateGroundPlane replace the ground record.
     */
    private static final float EPSILON2 = 1.0E-7f;
    /**
     * Size of heightRenderers and initial capacity of the point lists; updateByFaceCountFromCount
     * stops at the array length, so no more than this many heights are rendered at once.
     */
    private static final int MAX_HEIGHT_POINTS = 3;
    /**
     * Anchors at the two ground hits that define the vertical plane; updateHeightPlane rebuilds
     * the plane from their tracked poses, so the plane moves with tracking corrections.
     */
    private ARAnchor firstAnchor;
    private ARAnchor secondAnchor;
    /**
     * Ground hit points set by startMeasuring (firstPoint also by onFrameIdleNoFace); the
     * direction between them, crossed with the ground normal, fixes the vertical plane's normal.
     */
    private IGFXVector3 firstPoint;
    private IGFXVector3 secondPoint;
    /**
     * World-space head points from the latest consumed face batch, with the face whose foot is
     * closest to the first renderer's foot at index 0; onUpdateMeasure uses its size as the face
     * count.
     */
    private ArrayList<IGFXVector3> detectedPoints;
    /**
     * Guards faceIndices and its pairing with hasNewFaces between the writers (onImageFrame,
     * setFaceData, clearDetectedPoints) and the reader takeDetectedPoints.
     */
    private Lock dataLock;
    /**
     * Face screen coordinates as flat x,y pairs; an empty array marks a batch as consumed.
     */
    private int[] faceIndices;
    /**
     * Current ground plane and its collider; null until prepareDrawing finds a plane, and
     * onUpdateMeasure returns early while it is null.
     */
    private PlaneRecord groundPlane = null;
    /**
     * True for orientations that are odd multiples of 90; startMeasuring uses it to choose which
     * screen axis is doubled for the second ground hit.
     */
    private boolean isHorizontal;
    /**
     * Drives setRulerEnabled at the start of drawMeasure and the idle tip selection; cleared by
     * several states so the ruler is hidden there.
     */
    private boolean hasPlaneHit = false;
    /**
     * DOWN and UP times from onTouchInput; a DOWN followed by an UP within 500 ms counts as a tap.
     */
    private long touchDownTime;
    private long touchUpTime;
    private boolean isTouchDown;
    /**
     * volatile because it is written in setFaceData outside any lock, and read in
     * onUpdateMeasure without dataLock.
     */
    private volatile boolean hasNewFaces;
    private ArHeightRenderer pendingPointRenderer;
    /**
     * Fixed renderer slots, created lazily and reused across face batches; releaseRenderers sets
     * them back to null.
     */
    private ArHeightRenderer[] heightRenderers;
    /**
     * Index into heightRendererList of the renderer whose head point is being dragged, or -1 when
     * none is picked.
     */
    private int adjustIndex;
    /**
     * Renderers currently in use; as a CopyOnWriteArrayList it can be iterated in drawMeasure and
     * updateRenderersAnchors while other methods add or remove entries, without
     * ConcurrentModificationException.
     */
    private List<ArHeightRenderer> heightRendererList;
    /**
     * Vertical collider that face points, the cursor and dragged head points are hit-tested
     * against; null while no measurement is set up.
     */
    private RulerPlaneCollider heightPlane;
    /**
     * Set once the first renderer joins the scene; while set, prepareDrawing keeps using the
     * stored currentPlane instead of the newly hit plane, so the ground stays fixed during
     * measurement.
     */
    private boolean needsRebuild;
    /**
     * Set by onSessionResume and cleared by startMeasuring, which onUpdateMeasure calls while it
     * is set.
     */
    private boolean hasPendingDetect;
    /**
     * Set when createHeightRenderer prepares slot 0; updateNoFaceMeasure adds that renderer to the
     * scene once and clears it.
     */
    private boolean hasNewAnchor;
    private HeightStatus measureStatus;
    private int orientation;
    /**
     * Starts at -1 so the first updateArrowAnimation call always restarts the arrow animation.
     */
    private int lastOrientation;
    /**
     * Counts consecutive MEASURED frames where isFaceNumEnough fails; it goes 0, 1, 2, 3 and the
     * next failure resets it and hides the tips, so tips hide on every fourth consecutive failing
     * frame.
     */
    private int faceFailCount;

    /**
     * Camera pose captured before face detection in onImageFrame, compared with the pose after
     * detection to drop results taken while moving.
     */
    private ARPose cameraPose;

    /**
     * Starts idle with no ground plane, vertical plane, anchors or renderers; -1 in adjustIndex
     * and orientation means none picked and orientation not yet set.
     */
    public HeightMeasureMode(MeasureEventListener eventListener) {
        super(eventListener);
        lastOrientation = -1;
        firstAnchor = null;
        secondAnchor = null;
        touchUpTime = 0L;
        detectedPoints = new ArrayList<>(MAX_HEIGHT_POINTS);
        dataLock = new ReentrantLock();
        groundPlane = null;
        hasPlaneHit = false;
        hasNewFaces = false;
        heightRenderers = new ArHeightRenderer[MAX_HEIGHT_POINTS];
        adjustIndex = -1;
        heightRendererList = new CopyOnWriteArrayList();
        needsRebuild = false;
        hasPendingDetect = false;
        hasNewAnchor = false;
        measureStatus = HeightStatus.TYPE_IDLE;
        faceFailCount = 0;
        heightPlane = null;
        orientation = -1;
    }


    /**
     * Called from prepareDrawing outside IDLE; it does nothing while picking or before both ground
     * points exist, recreates missing anchors, and waits until both anchors track before
     * rebuilding the vertical plane from their current poses on every call and then re-syncing the
     * renderers.
     */
    private void updateHeightPlane() {
        if (this.measureStatus == HeightStatus.TYPE_IDLE || this.measureStatus == HeightStatus.TYPE_PICKING) {
            return;
        }

        if (firstPoint == null || secondPoint == null) {
            return;
        }

        if (null == firstAnchor) {
            firstAnchor = this.createAnchorAt(firstPoint).orElse(null);
        }

        if (null == secondAnchor) {
            secondAnchor = this.createAnchorAt(secondPoint).orElse(null);
        }

        if (null == firstAnchor || null == secondAnchor) {
            return;
        }

        if (!this.isAnchorTracking(firstAnchor) || !this.isAnchorTracking(secondAnchor)) {
            return;
        }

        // The previous collider is removed from the scene before rebuildHeightPlane adds the
        // replacement.
        this.releaseHeightPlane();
        this.rebuildHeightPlane(new IGFXVector3(firstAnchor.getPose().tx(), firstAnchor.getPose().ty(), firstAnchor.getPose().tz()),
                new IGFXVector3(secondAnchor.getPose().tx(), secondAnchor.getPose().ty(), secondAnchor.getPose().tz()));

        // rebuildHeightPlane leaves heightPlane null when the ground collider is missing, and
        // renderer updates need the vertical normal.
        if (null == this.heightPlane) {
            return;
        }

        this.updateRenderersAnchors();
    }


    private void onRenderEnd() {
    }


    /**
     * Prepares slot 0 as the first renderer: both its foot and head anchors start at firstPoint,
     * its height normal comes from buildHeightPlane, which also sets heightPlane, and it stays
     * disabled. It joins heightRendererList but not the scene; updateNoFaceMeasure adds it to the
     * scene when it sees hasNewAnchor.
     */
    private void createHeightRenderer(RulerPlaneCollider ruler) {
        if (null == this.heightRenderers[0]) {
            this.heightRenderers[0] = new ArHeightRenderer(layerScene);
        }

        firstAnchor = this.createAnchorAt(firstPoint).orElse(null);
        ARAnchor tmpFootAnchor = this.createAnchorAt(firstPoint).orElse(null);
        ARAnchor tmpHeightAnchor = this.createAnchorAt(firstPoint).orElse(null);

        secondAnchor = this.createAnchorAt(secondPoint).orElse(null);
        IGFXVector3 heightNormal = this.buildHeightPlane(firstPoint, secondPoint).orElse(null);

        this.heightRenderers[0].setFootAnchor(tmpFootAnchor);
        this.heightRenderers[0].setHeightAnchor(tmpHeightAnchor);
        this.heightRenderers[0].setGroundNormal(ruler.getPlaneNormal());
        this.heightRenderers[0].setHeightNormal(heightNormal);
        this.heightRenderers[0].setFoot(firstPoint);
        this.heightRenderers[0].setEnabled(false);
        this.heightRendererList.add(this.heightRenderers[0]);
        this.updateRendererPoint(this.heightRenderers[0], firstPoint);
        this.hasNewAnchor = true;
    }

    /**
     * When the native check reports false, any count passes; otherwise at least three renderers
     * and more than three faces are needed, so 3 renderers with 4 faces pass and 3 with 3 do not.
     */
    private boolean isFaceNumEnough(int faceNum) {
        if (!ARMeasure.CheckARFaceNumValid()) {
            return true;
        } else {
            return (this.heightRendererList.size() >= 3) && (faceNum > 3);
        }
    }

    /**
     * Runs only in MEASURED with nothing picked; the first renderer whose pick at the last touch
     * returns part 1, 3 or 4 becomes the drag target and the state moves to PICKING, while -1, 0
     * and other parts leave the state unchanged.
     */
    private void pickAdjustPoint() {
        if (this.measureStatus == HeightStatus.TYPE_MEASURED && this.adjustIndex == -1) {
            for (int i = 0; i < this.heightRendererList.size(); ++i) {
                int hitID = this.pickHeightRenderer(lastX, lastY, i);
                if (hitID == 1 || hitID == 3 || hitID == 4) {
                    this.adjustIndex = i;
                    this.setMeasureStatus(HeightStatus.TYPE_PICKING);
                    return;
                }
            }
        }
    }

    /**
     * With nothing picked, the gesture only resets; otherwise the selection is cleared and the
     * state returns to MEASURED, logging the camera's vertical gap to the ground plane center.
     */
    private void finishAdjust() {
        if (this.adjustIndex == -1) {
            Log.d(LOG_TAG,"checkManualAdjust action cancel hit nothing");
            this.reset();
            return;
        }
        this.adjustIndex = -1;
        Log.d(LOG_TAG,"ADJUST: mCamera distance:" + Math.abs(this.groundPlane.getPlane().getCenterPose().ty() - this.lastPose.ty()));
        this.setMeasureStatus(HeightStatus.TYPE_MEASURED);
        this.reset();
    }

    /**
     * The pending flag is cleared before any hit test, so a failed attempt is not retried until
     * onSessionResume sets it again. Setup runs only while no renderer exists; in every case that
     * reaches the end the height arrow animation is shown.
     */
    private void startMeasuring(RulerPlaneCollider ruler) {
        this.hasPendingDetect = false;
        if (0 == this.heightRendererList.size()) {
            ArRulerRenderer.LabelInfo hitResultGround = this.hitTestRuler(ruler, viewSize[0], viewSize[1]);
            if (null == hitResultGround) {
                Log.d(LOG_TAG,"hitResultGround check false");
                return;
            }
            ArRulerRenderer.LabelInfo hitResultGround2;
            // The second ground sample doubles one screen coordinate so the two ground points
            // differ; with orientation 90, isHorizontal is true and the y coordinate is doubled.
            if (this.isHorizontal) {
                hitResultGround2 = this.hitTestRuler(ruler, viewSize[0], viewSize[1] * 2.0f);
            } else {
                hitResultGround2 = this.hitTestRuler(ruler, viewSize[0] * 2.0f, viewSize[1]);
            }
            if (null == hitResultGround2 || !hitResultGround2.isValid()) {
                Log.d(LOG_TAG,"hitResultGround2 check false");
                return;
            }
            firstPoint = hitResultGround.getStart();
            secondPoint = hitResultGround2.getStart();
            this.createHeightRenderer(ruler);
            // heightPlane was just created by buildHeightPlane inside createHeightRenderer; the
            // center hit places the cursor on it.
            ArRulerRenderer.LabelInfo hitResultCenter = this.hitTestRuler(heightPlane, viewWidth / 2.0f, viewHeight / 2.0f);
            if (null != arRenderer && null != hitResultCenter) {
                this.drawGraphicsPlaneCenter(heightPlane);
                hasPlaneHit = true;
                arRenderer.setPoints(hitResultCenter.getStart(), hitResultCenter.getStart());
            }
            // The state moves to MEASURING_NO_FACE even when the center hit fails; only a failed
            // ground hit aborts setup.
            this.setMeasureStatus(HeightStatus.TYPE_MEASURING_NO_FACE);
        }

        listener.showHeightArrowAnimation(orientation);
    }

    /**
     * Rebuilds the renderers from detectedPoints; faceNum must equal detectedPoints.size(), as
     * onUpdateMeasure passes it. With no vertical plane, no renderer or zero faces, the old
     * renderers stay as they are.
     */
    private void updateByFaceCountFromCount(int faceNum, RulerPlaneCollider ruler) {
        int lastFaceNum = this.heightRendererList.size();
        if (null == this.heightPlane || lastFaceNum < 1) {
            return;
        }
        if (faceNum == 0) {
            Log.d(LOG_TAG,"faceNum is 0, state:" + this.measureStatus.toString());
            return;
        }

        this.hasPlaneHit = false;
        // Every slot is detached and removed from list and scene first, so the rebuilt set matches
        // the new batch and not the old one.
        for (int i = 0; i < this.heightRenderers.length; ++i) {
            this.heightRendererList.remove(this.heightRenderers[i]);
            ArHeightRenderer renderer = this.heightRenderers[i];
            if (renderer != null) {
                renderer.detachAnchors();
                this.layerScene.removeObject(this.heightRenderers[i], false);
            }
        }

        // At most heightRenderers.length points are used; with five faces only the first three get
        // renderers.
        for (int i = 0; i < faceNum && i < this.heightRenderers.length; ++i) {
            if (null == this.heightRenderers[i]) {
                this.heightRenderers[i] = new ArHeightRenderer(this.layerScene);
            }

            IGFXVector3 detectedPoint = detectedPoints.get(i);
            // The foot is the head point projected onto the ground; calcFootPoint is empty only
            // without a ground collider, and then that face gets no renderer.
            Optional<IGFXVector3> footOpt = calcFootPoint(detectedPoint);
            if (footOpt.isPresent()) {
                this.heightRenderers[i].setGroundNormal(ruler.getPlaneNormal());
                this.heightRenderers[i].setHeightNormal(this.heightPlane.getPlaneNormal());
                this.heightRenderers[i].setFoot(footOpt.get());
                this.heightRenderers[i].setEnabled(true);
                this.heightRenderers[i].setFootAnchor(this.createAnchorAt(footOpt.get()).orElse(null));
                this.heightRenderers[i].setHeightAnchor(this.createAnchorAt(detectedPoint).orElse(null));
                this.updateRendererPoint(this.heightRenderers[i], detectedPoint);
                this.heightRendererList.add(this.heightRenderers[i]);
                this.layerScene.addObject(this.heightRenderers[i]);
            }
        }
        // Each rebuilt renderer is passed to MeasureRecorder after the batch is complete.
        for (int j = 0; j < this.heightRendererList.size(); ++j) {
            MeasureRecorder.recordPointRatio(this.heightRendererList.get(j));
        }
    }

    /**
     * In IDLE, the ground hit at the viewSize coordinates becomes the cursor and firstPoint; a
     * miss clears hasPlaneHit so drawMeasure hides the ruler.
     */
    private void onFrameIdleNoFace(RulerPlaneCollider ruler) {
        ArRulerRenderer.LabelInfo hitResultGround = this.hitTestRuler(ruler, viewSize[0], viewSize[1]);

        if (hitResultGround == null) {
            this.hasPlaneHit = false;
            return;
        }

        this.drawGraphicsPlaneCenter(ruler);

        this.hasPlaneHit = true;
        firstPoint = hitResultGround.getStart();
        arRenderer.setPoints(firstPoint, firstPoint);
    }

    /**
     * In MEASURING_NO_FACE, the cursor follows the vertical plane at the viewSize coordinates and
     * the first renderer's head point follows it, so the height updates while no face is seen.
     */
    private void updateNoFaceMeasure() {
        if (null == this.heightPlane) {
            Log.d(LOG_TAG,"pHeight check false");
            return;
        }
        ArRulerRenderer.LabelInfo hitResultTmp = this.hitTestRuler(this.heightPlane, viewSize[0], viewSize[1]);
        if (null == hitResultTmp) {
            this.hasPlaneHit = false;
            return;
        }

        // When the camera is on the far side of the plane normal, the x and z parts of the normal
        // are negated (y kept) before setRulerPosition, so the ruler is turned toward the camera.
        if (this.isCameraBehind(this.heightPlane, hitResultTmp.getStart())) {
            IGFXVector3 ruler2Normal = this.heightPlane.getPlaneNormal();
            ruler2Normal.x = -ruler2Normal.x;
            ruler2Normal.z = -ruler2Normal.z;
            this.setRulerPosition(ruler2Normal);
        } else {
            this.drawGraphicsPlaneCenter(this.heightPlane);
        }

        this.hasPlaneHit = true;
        this.arRenderer.setPoints(hitResultTmp.getStart(), hitResultTmp.getStart());
        if (0 == this.heightRendererList.size()) {
            return;
        }

        // The first renderer is added to the scene only once, and needsRebuild then stops
        // prepareDrawing from switching to a newly hit ground plane.
        if (this.hasNewAnchor) {
            this.layerScene.addObject(this.heightRendererList.get(0));
            this.needsRebuild = true;
            this.hasNewAnchor = false;
        }

        // Hits that are not far enough above the ground are skipped, so the head point is not
        // placed on the floor.
        if(!this.isPointValid(hitResultTmp.getStart())){
            return;
        }

        this.heightRendererList.get(0).setEnabled(false);
        this.heightRendererList.get(0).setHeightAnchor(this.createAnchorAt(hitResultTmp.getStart()).orElse(null));
        this.updateRendererPoint(this.heightRendererList.get(0), hitResultTmp.getStart());
    }

    /**
     * isPaused is set true by prepareDrawing when an idle frame finds a plane; while false the
     * user is asked to point at a surface, when paused without a hit only the icon changes, and
     * closeup hides the ruler and asks the user to move farther away.
     */
    private void updateTipsIdle(boolean closeup) {
        if (!this.isPaused) {
            listener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            listener.updateMeasureTipStatus(false, this);
            listener.showGuideTips(context.getResources().getString(R.string.text_pointasurface_height));
        } else if (!this.hasPlaneHit) {
            listener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
        } else if (closeup) {
            this.setRulerEnabled(false);
            listener.showGuideTips(context.getResources().getString(R.string.text_movefartheraway));
            listener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            listener.updateMeasureTipStatus(false, this);
        } else {
            listener.updateMeasureTipStatus(true, this);
            listener.showGuideTips(context.getResources().getString(R.string.text_measure_height_add));
            listener.setIconByMeasureStatus(MeasureStatus.PREPARED_MEASURE_STATUS);
        }
    }

    /**
     * Stores a copy of the array under dataLock and ignores null; since the lock is a
     * ReentrantLock, callers already holding it (onImageFrame, clearDetectedPoints) re-enter
     * without blocking.
     */
    private void setFaceIndices(final int[] faces) {
        if (faces != null) {
            this.dataLock.lock();
            try {
                this.faceIndices = faces.clone();
            } finally {
                this.dataLock.unlock();
            }
        }
    }

    /**
     * Keeps one ground record, replacing it when the plane center's y differs from the stored y by
     * more than EPSILON2; 1.0 against 1.001 differs by 0.001 and triggers a replacement, while a
     * purely horizontal shift does not.
     */
    private void updateGroundPlane(ARPlane currentPlane) {
        ARPose tmpPose = currentPlane.getCenterPose();
        if (null != this.groundPlane && Math.abs(this.groundPlane.getPosition().y - tmpPose.ty()) > EPSILON2) {
            this.releaseGroundPlane();
        }
        if (null == this.groundPlane) {
            PlaneRecord newGroundPlane = new PlaneRecord(new IGFXVector3(tmpPose.tx(), tmpPose.ty(), tmpPose.tz()), createGraphicsPlane(currentPlane), currentPlane);
            this.groundPlane = newGroundPlane;
            this.layerScene.addObject(newGroundPlane.getGraphicsPlane());
        }
    }

    /**
     * The normal is (p2 − p1) × groundNormal, perpendicular to both, so the plane contains the
     * p1→p2 line and the up direction; for a standard cross product, p2 − p1 = (1,0,0) with ground
     * normal (0,1,0) gives normal (0,0,1).
     */
    private void rebuildHeightPlane(IGFXVector3 p1, IGFXVector3 p2) {
        if (this.groundPlane.getGraphicsPlane() == null) {
            Log.d(LOG_TAG,"rebuildHeightPlane: pGround is null");
            return;
        }
        IGFXVector3 hNormal = new IGFXVector3(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z);
        hNormal = hNormal.crossProduct(this.groundPlane.getGraphicsPlane().getPlaneNormal());

        this.heightPlane = new RulerPlaneCollider(this.layerScene, p1, hNormal);
        this.heightPlane.setName(PLANE_NAME_KEY);
        this.layerScene.addObject(this.heightPlane);
    }

    /**
     * No-op without a ground record; otherwise its collider leaves the scene and the record is
     * dropped.
     */
    private void releaseGroundPlane() {
        if (this.groundPlane == null) {
            return;
        }
        this.layerScene.removeObject(this.groundPlane.getGraphicsPlane(), true);
        this.groundPlane = null;
    }

    /**
     * Synchronized on this; every state change goes through here except the direct assignments in
     * the constructor and init.
     */
    private synchronized void setMeasureStatus(HeightStatus status) {
        this.measureStatus = status;
        Log.d(LOG_TAG,"mMeasureStatus: " + this.measureStatus);
    }

    /**
     * Shows a result only for action 1 (MotionEvent.ACTION_UP) in MEASURED with a tracker. hitId
     * and distanceStr keep the last enabled renderer seen up to index i, and a part-0 pick on that
     * renderer shows its foot-to-head distance; with renderer 0 enabled and the tap on its part 0,
     * renderer 0's distance is shown on the first loop step.
     */
    private void handleTapResult(MotionEvent event) {
        if (this.tracker == null) {
            return;
        }
        if (event.getAction() != 1) {
            return;
        }
        if (this.measureStatus != HeightStatus.TYPE_MEASURED) {
            return;
        }

        int rendererNum = this.heightRendererList.size();
        String distanceStr = "";
        int hitId = 0;
        for (int i = 0; i < rendererNum; ++i) {
            if (this.heightRendererList.get(i).isEnabled()) {
                hitId = i;
                distanceStr = GraphicsKitUtils.describeDistanceOrEmpty(this.heightRendererList.get(i).getHeightPoint(), this.heightRendererList.get(i).getFoot());
            }
            if (this.pickHeightRenderer(event.getX(), event.getY(), hitId) == 0) {
                this.tracker.displayHeightModeResult(event, distanceStr);
                break;
            }
        }
    }

    /**
     * Turns the face count into state changes before onUpdateMeasure's switch, so the switch acts
     * on them in the same frame. A nonzero count whose size differs from the renderer count, with
     * at most three renderers, forces MEASURING_HAS_FACE from any state; MEASURED with 2 renderers
     * and 1 face therefore rebuilds with one.
     */
    private void updateByFaceCount(int faceNum) {
        int rendererNum = this.heightRendererList.size();
        Log.d(LOG_TAG,"FaceDetectResult Renderer Num:" + rendererNum);
        if (0 == rendererNum) {
            return;
        }
        if (0 != faceNum) { //用户数量检测结果不为0
            if (this.measureStatus == HeightStatus.TYPE_MEASURING_NO_FACE) {
                this.setMeasureStatus(HeightStatus.TYPE_MEASURING_HAS_FACE);
            }
            if (rendererNum != faceNum && this.heightRendererList.size() <= 3) {
                this.setMeasureStatus(HeightStatus.TYPE_MEASURING_HAS_FACE);
            }
        } else if (this.measureStatus == HeightStatus.TYPE_MEASURED) {
            for (int i = 1; i < this.heightRenderers.length; ++i) {
                Log.d(LOG_TAG,"rmv height from heightShowRenderer:" + i);
                this.heightRendererList.remove(this.heightRenderers[i]);
                if (this.heightRenderers[i] != null) {
                    this.heightRenderers[i].detachAnchors();
                    this.layerScene.removeObject(this.heightRenderers[i], false);
                }
            }
            if (0 < this.heightRendererList.size()) {
                this.setMeasureStatus(HeightStatus.TYPE_MEASURING_NO_FACE);
                this.heightRendererList.get(0).setEnabled(false);
            }
        } else {
            Log.d(LOG_TAG,"not update Status by Detect Num");
        }
    }

    /**
     * projectHeight sets the renderer's head point from heightPoint, and the label is the
     * foot-to-head distance; a null foot or head is only logged, and describeDistanceOrEmpty
     * produces the text.
     */
    private void updateRendererPoint(ArHeightRenderer renderer, IGFXVector3 heightPoint) {
        renderer.projectHeight(heightPoint);
        if (null == renderer.getFoot()) {
            Log.d(LOG_TAG,"Foot Point is null");
        }
        if (null == renderer.getHeightPoint()) {
            Log.d(LOG_TAG,"Head Point is null");
        }
        renderer.setText(GraphicsKitUtils.describeDistanceOrEmpty(renderer.getFoot(), renderer.getHeightPoint()));
    }

    /**
     * The animation is hidden and shown again only when the orientation changed since the last
     * call; otherwise it is just shown.
     */
    private void updateArrowAnimation() {
        if (this.lastOrientation == this.orientation) {
            listener.showHeightArrowAnimation(this.orientation);
        } else {
            listener.hideHeightArrowAnimation();
            listener.showHeightArrowAnimation(this.orientation);
            this.lastOrientation = this.orientation;
        }
    }

    /**
     * For each renderer: a missing foot anchor is created and the rest waits for a later frame;
     * once the foot anchor tracks, foot and both normals are refreshed. A missing head anchor is
     * created for enabled renderers, while disabled ones only have their label recomputed; a
     * tracking head anchor moves the head point to its pose.
     */
    private void updateRenderersAnchors() {
        for (ArHeightRenderer renderer : this.heightRendererList) {
            if (renderer.getFootAnchor() == null) {
                renderer.setFootAnchor(this.createAnchorAt(renderer.getFoot()).orElse(null));
            } else {
                if (!this.isAnchorTracking(renderer.getFootAnchor())) {
                    continue;
                }

                IGFXVector3 tmpPoint = getFootPosition(renderer);
                renderer.setGroundNormal(groundPlane.getGraphicsPlane().getPlaneNormal());
                renderer.setHeightNormal(heightPlane.getPlaneNormal());
                renderer.setFoot(tmpPoint);

                if (renderer.getHeightAnchor() == null) {
                    if (renderer.isEnabled()) {
                        renderer.setHeightAnchor(this.createAnchorAt(renderer.getHeightPoint()).orElse(null));
                    } else {
                        updateRendererPoint(renderer, renderer.getHeightPoint());
                    }
                    continue;
                }

                if (!this.isAnchorTracking(renderer.getHeightAnchor())) {
                    continue;
                }

                IGFXVector3 heightPoint = this.getAnchorPosition(renderer);
                this.updateRendererPoint(renderer, heightPoint);
            }
        }
    }

    /**
     * In MEASURED, a passing face check resets the failure counter and shows a tip formatted with
     * the limit 3; failures count up and hide the tips on every fourth in a row. hasPlaneHit is
     * always cleared, so the ruler stays hidden in this state.
     */
    private void handleMeasuredFaceCount(int faceNum) {
        if (isFaceNumEnough(faceNum)) {
            this.faceFailCount = 0;
            int maxFaceNum = 3;
            listener.showGuideTips(String.format(this.context.getResources().getString(R.string.toast_measure_morethan3person), maxFaceNum));
        } else {
            if (this.faceFailCount == 3) {
                this.faceFailCount = 0;
                listener.hideGuideTips();
            } else {
                ++this.faceFailCount;
            }
        }
        this.hasPlaneHit = false;
    }

    /**
     * Translation only of the head anchor's pose; callers check that the anchor exists and tracks.
     */
    private IGFXVector3 getAnchorPosition(ArHeightRenderer renderer) {
        return new IGFXVector3(renderer.getHeightAnchor().getPose().tx(), renderer.getHeightAnchor().getPose().ty(),
                renderer.getHeightAnchor().getPose().tz());
    }

    /**
     * Translation only of the foot anchor's pose; updateRenderersAnchors calls it after checking
     * the foot anchor tracks.
     */
    private IGFXVector3 getFootPosition(ArHeightRenderer renderer) {
        return new IGFXVector3(renderer.getFootAnchor().getPose().tx(), renderer.getFootAnchor().getPose().ty(),
                renderer.getFootAnchor().getPose().tz());
    }

    /**
     * No-op when no vertical plane exists; otherwise the collider leaves the scene and the field
     * is cleared.
     */
    private void releaseHeightPlane() {
        if (this.heightPlane == null) {
            return;
        }
        this.layerScene.removeObject(this.heightPlane, true);
        this.heightPlane = null;
    }

    /**
     * Removes every slot from the scene but keeps the array entries for reuse, unlike
     * releaseRenderers which nulls them; it also empties the list and detaches the two ground
     * anchors.
     */
    private void clearHeightRenderers() {
        for (ArHeightRenderer renderer : heightRenderers) {
            if (null != renderer) {
                renderer.detachAnchors();
                layerScene.removeObject(renderer, false);
            }
        }
        this.heightRendererList.clear();
        this.detachAnchors();
    }

    /**
     * While dragging, moves the picked renderer's head point to the vertical-plane hit under the
     * last touch. The index is checked against the list size because face updates can shrink the
     * list during a drag.
     */
    private void moveAdjustPoint() {
        if (this.adjustIndex == -1) {
            Log.d(LOG_TAG,"checkManualAdjust action move hit nothing");
            return;
        }
        if (this.adjustIndex >= this.heightRendererList.size()) {
            return;
        }
        ArRulerRenderer.LabelInfo hitResultHeight = this.hitTestRuler(this.heightPlane, lastX, lastY);
        if (null == hitResultHeight) {
            return;
        }

        if(!this.isPointValid(hitResultHeight.getStart())){
            return;
        }

        this.heightRendererList.get(this.adjustIndex).setHeightAnchor(this.createAnchorAt(hitResultHeight.getStart()).orElse(null));
        this.updateRendererPoint(this.heightRendererList.get(this.adjustIndex), hitResultHeight.getStart());
    }

    /**
     * Compares the sign of (camera − point) · normal; with normal (0,0,1), a point at z 0 and the
     * camera at z −2 the product is −2, so the camera is behind.
     */
    private boolean isCameraBehind(RulerPlaneCollider ruler, IGFXVector3 pointInPlane) {
        if (ruler == null) {
            return false;
        }
        IGFXVector3 toCam = new IGFXVector3(lastPose.tx(), lastPose.ty(), lastPose.tz());
        toCam.subtract(pointInPlane);
        return toCam.dotProduct(ruler.getPlaneNormal()) < 0.0f;
    }

    /**
     * Signed distance along a normalized copy of the plane normal; normal (0,2,0) becomes (0,1,0),
     * and a point at y 1.5 over a plane at y 0.2 gives 1.3.
     */
    private float distanceToPlane(IGFXVector3 point, RulerPlaneCollider ruler) {
        IGFXVector3 pVec = new IGFXVector3(ruler.getPlaneNormal());
        pVec.normalize();
        IGFXVector3 vec = new IGFXVector3(point);
        vec.subtract(ruler.getPosition());
        return vec.dotProduct(pVec);
    }

    /**
     * Same normal as rebuildHeightPlane, but it returns the normal and does not remove an existing
     * collider first.
     */
    private Optional<IGFXVector3> buildHeightPlane(IGFXVector3 p1, IGFXVector3 p2) {
        if (null == this.groundPlane.getGraphicsPlane()) {
            Log.d(LOG_TAG,"buildHeightPlane: pGround is null");
            return Optional.empty();
        }
        IGFXVector3 normal = (new IGFXVector3(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z))
                .crossProduct(this.groundPlane.getGraphicsPlane().getPlaneNormal());
        this.heightPlane = new RulerPlaneCollider(this.layerScene, p1, normal);
        this.heightPlane.setName(PLANE_NAME_KEY);
        this.layerScene.addObject(this.heightPlane);
        return Optional.of(normal);
    }

    /**
     * Hit-tests the scene at the screen point, then asks the renderer at index which part contains
     * that hit; -1 means bad index, no valid scene hit or a miss.
     */
    private int pickHeightRenderer(float x, float y, int index) {
        if (this.heightRendererList == null || this.heightRendererList.size() <= index) {
            Log.d(LOG_TAG,"heightPickTest error!!" + this.heightRendererList);
            return -1;
        }

        if (this.heightRendererList.get(index) == null) {
            Log.d(LOG_TAG,"heightPickTest error!!" + this.heightRendererList);
            return -1;
        }
        ArRulerRenderer.LabelInfo hitResult3D = this.layerScene.hitTestScreen(x, y);
        if (hitResult3D != null && hitResult3D.isValid()) {
            ArRulerRenderer.HitResult renderHitResult = this.heightRendererList.get(index).hitTest(hitResult3D.getStart());
            if (renderHitResult.isHit()) {
                return renderHitResult.getIndex();
            }
        }
        return -1;
    }

    /**
     * Detaches and clears both ground anchors; each may already be null.
     */
    private void detachAnchors() {
        if (firstAnchor != null) {
            firstAnchor.detach();
        }
        firstAnchor = null;
        if (secondAnchor != null) {
            secondAnchor.detach();
        }
        secondAnchor = null;
    }

    /**
     * Consumes the pending face batch under dataLock: the batch needs at least two entries (one
     * pair); it is copied, faceIndices is emptied and hasNewFaces cleared. Without a batch,
     * renderers or a first foot point, an empty list is returned, and onUpdateMeasure then sees
     * zero faces.
     */
    private ArrayList<IGFXVector3> takeDetectedPoints() {
        ArrayList<IGFXVector3> renderPoints = new ArrayList<>(MAX_HEIGHT_POINTS);
        dataLock.lock();
        try {
            float[] detectedFaces = null;

            if (faceIndices != null && faceIndices.length > 1) {
                detectedFaces = new float[faceIndices.length];
                for (int i = 0; i < faceIndices.length; ++i) {
                    detectedFaces[i] = faceIndices[i];
                }
                faceIndices = new int[0];
                hasNewFaces = false;
            }

            if (detectedFaces == null || 0 == heightRendererList.size()) {
                return renderPoints;
            }

            IGFXVector3 lastFoot = heightRendererList.get(0).getFoot();
            if (lastFoot == null) {
                return renderPoints;
            }

            // Runs while dataLock is still held, so new face data waits until these hit tests
            // finish.
            renderPoints = buildPointsFromFaces(detectedFaces);
            // No face landed validly on the vertical plane; the native shape is refreshed and the
            // empty list returned.
            if (renderPoints.size() == 0) {
                ARMeasure.ARRefreshShape();
                return renderPoints;
            }

            // The point whose ground foot is nearest the first renderer's current foot is swapped
            // to index 0, so slot 0 keeps following the same face; with foot distances 0.8, 0.1
            // and 0.5, index 1 moves to the front.
            int facesCount = renderPoints.size();
            double baseDis = Double.MAX_VALUE;
            int maxIdx = 0;
            for (int i = 0; i < facesCount; ++i) {
                Optional<IGFXVector3> pointOptional = calcFootPoint(renderPoints.get(i));
                if (!pointOptional.isPresent()) {
                    continue;
                }

                double tmpDis = GraphicsKitUtils.distance(lastFoot, pointOptional.get());
                if (tmpDis < baseDis) {
                    baseDis = tmpDis;
                    maxIdx = i;
                }
            }
            if (maxIdx != 0) {
                Collections.swap(renderPoints, 0, maxIdx);
            }
        } finally {
            dataLock.unlock();
        }

        return renderPoints;
    }

    /**
     * True when there is no ground collider to compare against, or when the point lies more than
     * scale × 0.02 above the ground along its normal; with scale 10 the limit is 0.2, so a point
     * 0.15 above or any point below the ground fails.
     */
    private boolean isPointValid(IGFXVector3 hitTestResultPose) {
        float dynamicRatio = getDistanceScale(hitTestResultPose);
        float heightRatio = dynamicRatio * FOOT_DISTANCE_RATIO;
        return this.groundPlane == null ||
                this.groundPlane.getGraphicsPlane() == null ||
                !(this.distanceToPlane(hitTestResultPose, this.groundPlane.getGraphicsPlane()) <= heightRatio);
    }

    /**
     * Empties the point list, refreshes the native shape, and discards any pending face batch; it
     * calls setFaceIndices while holding dataLock, which the reentrant lock allows.
     */
    private void clearDetectedPoints() {
        detectedPoints.clear();
        ARMeasure.ARRefreshShape();
        dataLock.lock();
        try {
            if (this.faceIndices != null && this.faceIndices.length != 0) {
                this.setFaceIndices(new int[0]);
                hasNewFaces = false;
            }
        } finally {
            dataLock.unlock();
        }
    }

    /**
     * Detaches and removes the pending renderer and every slot, then nulls them so the next use
     * creates new ones.
     */
    private void releaseRenderers() {
        if (null != this.pendingPointRenderer) {
            this.pendingPointRenderer.detachAnchors();
            this.layerScene.removeObject(this.pendingPointRenderer, true);
            this.pendingPointRenderer = null;
        }
        for (int i = 0; i < this.heightRenderers.length; ++i) {
            if (this.heightRenderers[i] == null) {
                continue;
            }
            this.heightRenderers[i].detachAnchors();
            this.layerScene.removeObject(this.heightRenderers[i], true);
            this.heightRenderers[i] = null;
        }
    }

    /**
     * Projects the point onto the ground: foot = p − n · ((p − g) · n), with n the ground normal
     * normalized in place. With ground at y 0, normal (0,1,0) and head (1, 1.7, 2), the dot is 1.7
     * and the foot is (1, 0, 2).
     */
    private Optional<IGFXVector3> calcFootPoint(IGFXVector3 detectedPoint) {
        if (this.groundPlane.getGraphicsPlane() == null) {
            Log.d(LOG_TAG,"calcFootPoint hit pGround is error ");
            return Optional.empty();
        }
        RulerPlaneCollider ground = this.groundPlane.getGraphicsPlane();
        ground.getPlaneNormal().normalize();
        IGFXVector3 footNormal = new IGFXVector3(ground.getPlaneNormal());
        IGFXVector3 footOffset = new IGFXVector3(detectedPoint.x - ground.getPosition().x,
                detectedPoint.y - ground.getPosition().y, detectedPoint.z - ground.getPosition().z);
        footNormal.multiply(footOffset.dotProduct(ground.getPlaneNormal()));
        return Optional.of(new IGFXVector3(detectedPoint.x - footNormal.x, detectedPoint.y - footNormal.y,
                detectedPoint.z - footNormal.z));
    }

    /**
     * Reads the array as x,y pairs; an odd trailing value is ignored, since 5 entries give 2
     * pairs. A pair with x exactly 0, one that misses the vertical plane, or one too close to the
     * ground is skipped.
     */
    private ArrayList<IGFXVector3> buildPointsFromFaces(float[] faces) {
        int facesNum = faces.length / 2;
        ArrayList<IGFXVector3> detectedPoints  = new ArrayList<>(facesNum);
        for (int i = 0; i < facesNum; ++i) {
            float posX = faces[i * 2];
            if (posX == 0.0f) {
                continue;
            }
            float posY = faces[i * 2 + 1];
            ArRulerRenderer.LabelInfo hitResultHeight = this.hitTestRuler(this.heightPlane, posX, posY);
            if (hitResultHeight == null) {
                continue;
            }

            if(!this.isPointValid(hitResultHeight.getStart())){
                continue;
            }

            detectedPoints.add(new IGFXVector3(hitResultHeight.getStart()));
        }
        return detectedPoints;
    }

    @Override
    public void onFrameUpdate(ARFrame frame) {
    }

    /**
     * Forwards a preview frame only when a callback exists and its previous detection has
     * completed; otherwise the frame is dropped.
     */
    @Override
    public void onPreviewData(final byte[] data, final int width, final int height) {
        if (this.callback == null) {
            return;
        }

        if (!this.callback.isDetectedComplete()) {
            return;
        }

        this.callback.enqueueFrame(data, width, height);
    }

    /**
     * Gesture handler for MEASURED and PICKING driven by lastAction: DOWN picks a head point and
     * resets, MOVE drags it, UP or CANCEL ends the drag. When lastX equals Integer.MAX_VALUE or no
     * renderer exists, only reset runs.
     */
    @Override
    public void resetMeasure() {
        if (measureStatus != HeightStatus.TYPE_MEASURED && measureStatus != HeightStatus.TYPE_PICKING) {
            return;
        }
        if (lastX == Integer.MAX_VALUE || this.heightRendererList.size()== 0 ) {
            this.reset();
            return;
        }
        switch (lastAction) {
            case MotionEvent.ACTION_DOWN:
                this.pickAdjustPoint();
                this.reset();
                return;
            case MotionEvent.ACTION_MOVE:
                this.moveAdjustPoint();
                return;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.finishAdjust();
                return;
            default:
                return;
        }
    }

    /**
     * When no plane is hit, frameIndex counts misses; on the fourth miss in a row an idle mode
     * drops its ground plane and clears hasPlaneHit and isPaused, and the counter restarts at 0.
     */
    @Override
    public void prepareDrawing() {
        ARPlane planeReset = findHitPlane();
        if (planeReset == null) {
            if (this.frameIndex < 3) {
                this.frameIndex++;
            } else {
                if (this.measureStatus == HeightStatus.TYPE_IDLE) {
                    this.releaseGroundPlane();
                    this.hasPlaneHit = false;
                    this.isPaused = false;
                }
                this.frameIndex = 0;
            }
            return;
        }

        this.frameIndex = 0;
        // Once needsRebuild is set, the ground stays tied to the stored currentPlane instead of
        // the newly hit plane.
        if (this.needsRebuild) {
            this.updateGroundPlane(this.currentPlane);
        } else {
            this.currentPlane = planeReset;
            this.updateGroundPlane(planeReset);
        }

        // In IDLE the plane center is drawn and isPaused set, which updateTipsIdle uses to show
        // the ready tips; other states keep the vertical plane and anchors current.
        if (measureStatus == HeightStatus.TYPE_IDLE) {
            this.drawPlaneCenter(planeReset);
            this.hasPlaneHit = true;
            this.isPaused = true;
        } else {
            this.updateHeightPlane();
        }
    }

    /**
     * Runs face detection on a raw frame and stores the result for onUpdateMeasure; the pose
     * captured first is compared after detection. Coordinates are scaled by viewWidth / width, so
     * a 540-wide frame on a 1080-wide view doubles them.
     */
    @Override
    public void onImageFrame(final byte[] data, final int width, final int height) {
        cameraPose = camera.getPose();
        int[] detectedFaces = ARMeasure.ARFaceDetector(this.context, data, width, height, this.orientation);
        if (!this.isInitialized) {
            Log.d(LOG_TAG,"do2DImageDetect failed! isModeActive is false");
            return;
        }

        float scaleRatio = (float) this.viewWidth / width;
        detectedFaces = ArAppUtils.scaleArray(detectedFaces, scaleRatio);

        // Aborts processing if camera moving
        if (isPoseChanged(0.005, 0.04363323129985824, cameraPose, camera.getPose())) {
            Log.d(LOG_TAG,"do2DImageDetect failed! checkCameraMoving failed!");
            ARMeasure.ARRefreshShape();
            return;
        }

        // The data and the flag are stored together under dataLock. takeDetectedPoints checks the
        // data length as well, so a flag without data yields no points.
        dataLock.lock();
        try {
            this.setFaceIndices(detectedFaces);
            hasNewFaces = true;
        } finally {
            dataLock.unlock();
        }
    }

    /**
     * After the base teardown, renderers, the vertical and ground planes, and the ground anchors
     * are all released, and needsRebuild is cleared so a later session picks ground planes freely.
     */
    @Override
    public void deInit(ConditionVariable condProc) {
        super.deInit(condProc);
        ARMeasure.ARRefreshShape();
        listener.hideHeightArrowAnimation();
        this.releaseRenderers();
        this.releaseHeightPlane();
        this.releaseGroundPlane();
        this.detachAnchors();
        this.needsRebuild = false;
        Log.d(LOG_TAG,"deInit out >>");
    }

    /**
     * Returns to IDLE and drops all renderer slots; planes are kept, and drawMeasure's IDLE branch
     * releases the vertical plane on the next draw.
     */
    @Override
    public void finishMeasure() {
        ARMeasure.ARRefreshShape();
        this.needsRebuild = false;
        this.setMeasureStatus(HeightStatus.TYPE_IDLE);
        this.releaseRenderers();
    }

    @Override
    public String getModeName() {
        return "HeightMeasureMode";
    }

    @Override
    public boolean isMeasuring() {
        // True only in MEASURED.
        return this.measureStatus == HeightStatus.TYPE_MEASURED;
    }

    @Override
    public boolean isReady() {
        // True in any state other than IDLE.
        return this.measureStatus != HeightStatus.TYPE_IDLE;
    }

    @Override
    public String getModeDescription() {
        return HeightMeasureMode.class.getSimpleName();
    }

    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.HEIGHT_MEASURE_MODE;
    }

    @Override
    public boolean shouldProcessFrame() {
        // Frames go to face detection only when the base allows it, the camera is not moving, the
        // state is neither PICKING nor IDLE, and no replay is running.
        if (!super.shouldProcessFrame()) {
            return false;
        }
        if (this.cameraMovingState != CameraMovingState.NO_MOVING) {
            return false;
        }
        return this.measureStatus != HeightStatus.TYPE_PICKING &&
                this.measureStatus != HeightStatus.TYPE_IDLE &&
                !MeasureRecorder.IS_START_REPLAY;
    }

    @Override
    public boolean isFinished() {
        // True for any state other than IDLE and MEASURED.
        return this.measureStatus != HeightStatus.TYPE_IDLE && this.measureStatus != HeightStatus.TYPE_MEASURED;
    }


    @Override
    public void init(Context context, GraphicsKitBaseRender graphicsRenderer, DetectionThread faceDetector) {
        // The state is set after base init, so each init starts idle.
        super.init(context, graphicsRenderer, faceDetector);
        this.measureStatus = HeightStatus.TYPE_IDLE;
    }

    @Override
    public void onUpdateMeasure() {
        int faceNum;

        if (this.groundPlane == null) {
            Log.d(LOG_TAG,"measureRendering mGroundPlane is null, state:" + measureStatus.toString());
            return;
        }

        // When uninitialized or idle, stale points and pending faces are dropped so they do not
        // feed a later measurement.
        if (!this.isInitialized || measureStatus == HeightStatus.TYPE_IDLE) {
            clearDetectedPoints();
        }

        if (hasNewFaces) {
            this.detectedPoints = takeDetectedPoints();
        }
        faceNum = this.detectedPoints.size();
        this.updateByFaceCount(faceNum);

        RulerPlaneCollider ruler = this.groundPlane.getGraphicsPlane();
        switch (measureStatus) {
            case TYPE_IDLE: {
                onFrameIdleNoFace(ruler);
                break;
            }
            case TYPE_MEASURING_NO_FACE: {
                updateNoFaceMeasure();
                break;
            }
            case TYPE_MEASURING_HAS_FACE: {
                updateByFaceCountFromCount(faceNum, ruler);
                Log.d(LOG_TAG,"mCamera distance:" + Math.abs(this.groundPlane.getPlane().getCenterPose().ty() - this.lastPose.ty()));
                this.setMeasureStatus(HeightStatus.TYPE_MEASURED);
                break;
            }
            case TYPE_MEASURED: {
                this.handleMeasuredFaceCount(faceNum);
                break;
            }
            case TYPE_PICKING: {
                this.hasPlaneHit = false;
                break;
            }
            default:
                break;
        }

        // Runs after the state switch, so a resumed session sets up its first renderer once this
        // frame's state work is done.
        if (this.hasPendingDetect) {
            this.startMeasuring(ruler);
        }
        this.onRenderEnd();
    }

    /**
     * 90/90 = 1 and 270/90 = 3 are odd, so those orientations count as horizontal, while 0 and 180
     * do not.
     */
    @Override
    public void setSceneLayer(int orient) {
        super.setSceneLayer(orient);
        this.isHorizontal = (orient / 90) % 2 != 0;
        this.orientation = orient;
        Log.d(LOG_TAG,"onOrientationChanged mIsHorizontal" + this.isHorizontal + "orient" + orient);
    }

    /**
     * Consumes every non-null event; only MEASURED and PICKING with an initialized mode look at
     * it. A DOWN followed by an UP within 500 ms counts as a tap and goes to handleTapResult, and
     * every processed event then reaches onTouchEvent.
     */
    @Override
    public boolean onTouchInput(MotionEvent event) {
        if (event == null) {
            return false;
        }

        if (measureStatus != HeightStatus.TYPE_MEASURED && measureStatus != HeightStatus.TYPE_PICKING) {
            return true;
        }

        if (!this.isInitialized) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                isTouchDown = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchUpTime = System.currentTimeMillis();

                if (touchUpTime - touchDownTime < 500 && isTouchDown) {
                    Log.d(LOG_TAG,"display measure result HeightMode endTime - startTime: " + (touchUpTime - touchDownTime));
                    handleTapResult(event);
                }
                isTouchDown = false;
                break;
            }
            default:
                break;
        }
        this.onTouchEvent(event);
        return true;
    }

    /**
     * Per-frame UI for the current state: the ruler first follows hasPlaneHit, then a close camera
     * can hide it. IDLE clears the renderers and the vertical plane on every draw, MEASURED
     * enables all renderers, and PICKING hides the renderer being dragged.
     */
    @Override
    public void drawMeasure() {
        boolean isCameraNearHitPoint = isNearRulerPoint();

        setRulerEnabled(this.hasPlaneHit);
        switch (this.measureStatus) {
            case TYPE_IDLE: {
                this.updateTipsIdle(isCameraNearHitPoint);
                this.clearHeightRenderers();
                this.releaseHeightPlane();
                listener.hideHeightArrowAnimation();
                this.hasPlaneHit = false;
                break;
            }
            case TYPE_MEASURING_NO_FACE: {
                listener.updateMeasureTipStatus(false, this);
                listener.setIconByMeasureStatus(MeasureStatus.MEASURING_WITHOUT_PLANE_STATUS);
                if (isCameraNearHitPoint) {
                    this.setRulerEnabled(false);
                    listener.showGuideTips(context.getResources().getString(R.string.text_movefartheraway));
                } else {
                    listener.showGuideTips(context.getResources().getString(R.string.popup_measure_height_moveup));
                }
                updateArrowAnimation();
                break;
            }
            case TYPE_MEASURED: {
                listener.updateMeasureTipStatus(false, this);
                listener.setIconByMeasureStatus(MeasureStatus.SOLID_WITHOUT_PLANE_STATUS);
                for (ArHeightRenderer renderer : heightRendererList) {
                    renderer.setEnabled(true);
                }
                listener.hideHeightArrowAnimation();
                break;
            }
            case TYPE_PICKING: {
                listener.setIconByMeasureStatus(MeasureStatus.ADJUSTING_STATUS);
                if (this.adjustIndex != -1 && this.adjustIndex < this.heightRendererList.size() ) {
                    heightRendererList.get(adjustIndex).setEnabled(false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same reset as finishMeasure: native shape refreshed, ground tracking unfrozen, state IDLE
     * and renderer slots dropped.
     */
    @Override
    public void onSessionPause() {
        ARMeasure.ARRefreshShape();
        this.needsRebuild = false;
        this.setMeasureStatus(HeightStatus.TYPE_IDLE);
        this.releaseRenderers();
    }

    public boolean hasPendingDetectFlag() {
        return hasPendingDetect;
    }

    /**
     * Alternative way in for face coordinates; it needs at least one x,y pair and uses them as
     * given, with no scaling. The data is stored before the flag is raised.
     */
    public void setFaceData(int[] faces) {
        if (faces != null && faces.length > 1) {
            setFaceIndices(faces);
            hasNewFaces = true;
        }
    }

    @Override
    public void onSessionResume() {
        // Schedules startMeasuring for the next onUpdateMeasure.
        this.hasPendingDetect = true;
    }

    /**
     * In MEASURED, refreshes the distance label of every non-null slot from its current foot and
     * head points.
     */
    @Override
    public void onFrameIdle() {
        if (this.measureStatus != HeightStatus.TYPE_MEASURED) {
            return;
        }

        for (int i = 0; i < this.heightRenderers.length; ++i) {
            if (this.heightRenderers[i] != null) {
                this.heightRenderers[i].setText(GraphicsKitUtils.describeDistanceOrEmpty(this.heightRenderers[i].getFoot(), this.heightRenderers[i].getHeightPoint()));
            }
        }

    }

    /**
     * Returns a copy taken under dataLock, or an empty array when no batch has been stored.
     */
    public int[] getFaceIndices() {
        this.dataLock.lock();
        try {
            return faceIndices != null ? faceIndices.clone() : new int[0];
        } finally {
            this.dataLock.unlock();
        }
    }
}
