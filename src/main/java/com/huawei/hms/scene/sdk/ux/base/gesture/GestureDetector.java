/*
 * Turns a stream of Android MotionEvents into tap, double-tap, one-finger drag, two-finger pinch
 * and two-finger twist callbacks on a listener. onTouchEvent must see every event of a gesture in
 * order, because it keeps state across calls: the last down and up events for double-tap timing,
 * the last drag point, and the baseline distance and vector between the first two pointers. When
 * exactly two fingers are down, dragging stops for the rest of the gesture and pinch and twist are
 * armed. Whichever of pinch and twist crosses its threshold first switches the other off. Every
 * event returns true.
 */
package com.huawei.hms.scene.sdk.ux.base.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.huawei.hms.scene.math.Vector2;

public class GestureDetector {
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;
    private final OnGestureEventListener listener;
    private float pinchStartDistance;
    private Vector2 startVector;
    /**
     * Twice the platform's scaled slop; ACTION_MOVE compares it against a squared pixel distance.
     */
    private final int touchSlop;
    private boolean dragging = false;
    private boolean twistEnabled = false;
    private boolean pinchEnabled = false;
    private Vector2 lastPoint;
    private long downTime;
    private boolean dragMoved = false;
    private boolean doubleTapPending = false;
    private float scale = 1.0f;
    private float rotation = 0.0f;
    private final int doubleTapSlop;

    public interface OnGestureEventListener {
        boolean onDoubleClick(float x, float y);

        boolean onDrag(float fromX, float fromY, float toX, float toY);

        boolean onDragBegin(float x, float y);

        boolean onDragEnd(float x, float y);

        boolean onPinch(float scale);

        boolean onTap(float x, float y);

        boolean onTwist(float degree);
    }

    /**
     * All seven callbacks return false here, so a subclass overrides only the ones it needs.
     */
    public abstract static class SimpleGestureEventListener implements OnGestureEventListener {
        @Override // com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector.OnGestureEventListener
        public boolean onDrag(float fromX, float fromY, float toX, float toY) {
            return false;
        }

        @Override // com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector.OnGestureEventListener
        public boolean onDragBegin(float x, float y) {
            return false;
        }

        @Override // com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector.OnGestureEventListener
        public boolean onDragEnd(float x, float y) {
            return false;
        }

        @Override // com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector.OnGestureEventListener
        public boolean onPinch(float scale) {
            return false;
        }

        @Override // com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector.OnGestureEventListener
        public boolean onTwist(float degree) {
            return false;
        }

        @Override // com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector.OnGestureEventListener
        public boolean onTap(float x, float y) {
            return false;
        }

        @Override // com.huawei.hms.scene.sdk.ux.base.gesture.GestureDetector.OnGestureEventListener
        public boolean onDoubleClick(float x, float y) {
            return false;
        }
    }

    public GestureDetector(Context context, OnGestureEventListener listener2) {
        this.listener = listener2;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop() * 2;
        this.doubleTapSlop = configuration.getScaledDoubleTapSlop();
    }

    /**
     * Measures the distance between pointer indices 0 and 1, so the event needs at least two
     * pointers.
     */
    private float pointerDistance(MotionEvent event) {
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean exceedsSlop;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every first finger down starts a drag candidate and calls onDragBegin at once,
                // before any movement.
                this.dragging = true;
                this.twistEnabled = false;
                this.pinchEnabled = false;
                this.lastPoint = new Vector2(event.getX(), event.getY());
                this.downTime = event.getDownTime();
                this.listener.onDragBegin(event.getX(), event.getY());
                MotionEvent previousDown = this.lastDownEvent;
                if (!(previousDown == null || this.lastUpEvent == null)) {
                    boolean closeEnough = false;
                    long lastDownStartTime = this.lastUpEvent.getEventTime() - previousDown.getEventTime();
                    long currentDownStartTime = event.getEventTime() - previousDown.getEventTime();
                    // Both the previous press length (up minus down) and the gap from the previous
                    // down to this down must lie in 50 to 200 ms. For example, down at 1000, up at
                    // 1100 and a new down at 1180 give 100 and 180, which qualify, while a new
                    // down at 1250 gives 250 and does not.
                    if (lastDownStartTime <= 200 && lastDownStartTime >= 50 && currentDownStartTime <= 200 && currentDownStartTime >= 50) {
                        int dx = ((int) previousDown.getX()) - ((int) event.getX());
                        int dy = ((int) previousDown.getY()) - ((int) event.getY());
                        // With positions truncated to int pixels, the two downs must lie within
                        // twice doubleTapSlop, since the squared distance is compared with 4 times
                        // the squared slop.
                        if ((dx * dx) + (dy * dy) < (this.doubleTapSlop * this.doubleTapSlop) * 4) {
                            closeEnough = true;
                        }
                    }
                    if (closeEnough) {
                        this.doubleTapPending = true;
                    }
                }
                if (previousDown != null) {
                    previousDown.recycle();
                }
                // Android recycles dispatched events, so a copy is kept; the previous copy is
                // recycled first.
                this.lastDownEvent = MotionEvent.obtain(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() != 1) {
                    return true;
                }
                if (this.lastUpEvent == null || !this.doubleTapPending) {
                    long tapTime = event.getEventTime() - this.downTime;
                    // A press held past the tap timeout reports no tap, but still reaches onDragEnd
                    // and the state reset below.
                    if (tapTime <= ViewConfiguration.getTapTimeout()) {
                        // The tap is reported at the last drag point, not at the up position. It
                        // also fires for the first tap of a later double tap, while the second up
                        // reports onDoubleClick instead.
                        this.listener.onTap(this.lastPoint.x, this.lastPoint.y);
                    }
                } else {
                    this.listener.onDoubleClick(event.getX(), event.getY());
                    this.doubleTapPending = false;
                }
                // dragMoved reflects only the latest move event, so onDragEnd fires only when that
                // last move passed the slop.
                if (this.dragMoved) {
                    this.listener.onDragEnd(event.getX(), event.getY());
                }
                this.pinchEnabled = false;
                this.twistEnabled = false;
                this.dragging = false;
                this.dragMoved = false;
                this.pinchStartDistance = 0.0f;
                this.rotation = 0.0f;
                this.scale = 1.0f;
                this.startVector = Vector2.ZERO;
                if (this.lastUpEvent != null) {
                    this.lastUpEvent.recycle();
                }
                this.lastUpEvent = MotionEvent.obtain(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    float lastX = this.lastPoint.x;
                    float lastY = this.lastPoint.y;
                    float distanceX = currentX - this.lastPoint.x;
                    float distanceY = currentY - this.lastPoint.y;
                    // With touchSlop 16, a 5 px step gives 25 and counts as a drag, while a 3 px
                    // step gives 9 and does not.
                    if ((distanceX * distanceX) + (distanceY * distanceY) > this.touchSlop) {
                        exceedsSlop = true;
                    } else {
                        exceedsSlop = false;
                    }
                    this.dragMoved = exceedsSlop;
                    if (this.dragging && this.dragMoved) {
                        this.listener.onDrag(lastX, lastY, event.getX(), event.getY());
                        // lastPoint moves only when a drag is reported, so small steps add up
                        // until together they pass the slop.
                        this.lastPoint = new Vector2(event.getX(), event.getY());
                    }
                }
                if (event.getPointerCount() != 2) {
                    return true;
                }
                Vector2 currentVector = new Vector2(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                // atan2 takes x before y here, so angles are measured from the y axis; twistDegree
                // is the change since startVector.
                float startAngle = (float) Math.atan2(this.startVector.x, this.startVector.y);
                float twistDegree = (float) Math.toDegrees((float) Math.atan2(currentVector.x, currentVector.y) - startAngle);
                this.rotation += twistDegree;
                float currentDistance = pointerDistance(event);
                // This is the ratio to the baseline distance, so fingers 100 px apart moving to
                // 115 px give 1.15.
                float scale2 = currentDistance / this.pinchStartDistance;
                this.scale *= scale2;
                if (this.pinchEnabled) {
                    // Pinch fires once the running scale leaves 0.9 to 1.1 and then turns twist
                    // off, so the example above reports onPinch(1.15). The baseline resets after
                    // every move, so each reported value is a per-move ratio.
                    if (this.scale < 0.9f || this.scale > 1.1f) {
                        this.listener.onPinch(scale2);
                        this.twistEnabled = false;
                    }
                    this.pinchStartDistance = pointerDistance(event);
                }
                if (this.twistEnabled) {
                    // Twist fires once the running rotation passes plus or minus 10 degrees and
                    // then turns pinch off. Pinch is checked first, so when both cross in one move
                    // only pinch fires.
                    if (this.rotation > 10.0f || this.rotation < -10.0f) {
                        this.listener.onTwist(twistDegree);
                        this.pinchEnabled = false;
                    }
                    // startVector advances only while twist is enabled, which keeps twistDegree a
                    // per-move change.
                    this.startVector = new Vector2(currentVector.x, currentVector.y);
                    return true;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_OUTSIDE:
            default:
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger stops drags for the rest of the gesture, and only a new
                // ACTION_DOWN sets dragging again.
                this.dragging = false;
                if (this.dragMoved) {
                    this.dragMoved = false;
                }
                // Pinch and twist are armed only with exactly two pointers; the baselines below
                // use pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    this.twistEnabled = true;
                    this.pinchEnabled = true;
                }
                this.pinchStartDistance = pointerDistance(event);
                this.startVector = new Vector2(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // Reached from ACTION_CANCEL and ACTION_POINTER_UP. State is reset only when the event
        // still reports two pointers, such as one of two fingers lifting, so a cancel with one
        // pointer resets nothing.
        if (event.getPointerCount() == 2) {
            this.pinchEnabled = false;
            this.twistEnabled = false;
            this.dragging = false;
            this.dragMoved = false;
            this.pinchStartDistance = 0.0f;
            this.rotation = 0.0f;
            this.scale = 1.0f;
            this.startVector = Vector2.ZERO;
        }
        return true;
    }
}
