/*
 * Holds render-queue priority values as small offsets from the graphics kit's queue levels 1, 7
 * and 8, and hands line and height renderers increasing colour indices. applyPriorities does
 * nothing until setPending(true) has been called, and it clears the flag after one full pass, so
 * each request is applied once.
 */
package com.lib.hwar.layerrender;

import android.util.Log;

import com.huawei.igraphicskit.IGFXObject;

import java.util.ArrayList;

/**
 * 渲染队列优先级
 */
public class ArRenderQueuePriority {
    private static final String TAG = "ArRenderQueuePriority";
    /**
     * 其他低优先级
     */
    public static final int PRIORITY_LOW = 1;
    /**
     * 中优先级
     */
    public static final int PRIORITY_MID = 2;
    /**
     * Step between consecutive renderers in applyPriorities, leaving one value free between
     * neighbours.
     */
    private static final int PRIORITY_MID_OFFSET = 2;

    public static final int PRIORITY_MID_HIGH = 3;
    /**
     * 其他高优先级
     */
    public static final int PRIORITY_HIGH = 4;
    /**
     * 8级渲染优先级下标
     */
    public static final int PRIORITY_8_BASE = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_8.swigValue();

    public static final int PRIORITY_8_TOP =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_8.swigValue() + PRIORITY_HIGH;

    public static final int PRIORITY_7_TOP =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_7.swigValue() + PRIORITY_MID_HIGH;
    /**
     * 中优先级渲染下标
     */
    public static final int PRIORITY_7_MID =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_7.swigValue() + PRIORITY_MID;

    public static final int PRIORITY_7_LOW =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_7.swigValue() + PRIORITY_LOW;

    public static final int PRIORITY_1_TOP =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue() + PRIORITY_HIGH;

    public static final int PRIORITY_1_HIGH =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue() + PRIORITY_MID_HIGH;

    /**
     * Unlike the other level-1 values, this one lies one below the base level.
     */
    public static final int PRIORITY_1_LOW =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue() - PRIORITY_LOW;

    public static final int PRIORITY_1_MID_HIGH =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue() + PRIORITY_MID;

    public static final int PRIORITY_1_MID =
        IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue() + PRIORITY_LOW;
    /**
     * 1级渲染优先级下标
     */
    public static final int PRIORITY_1_BASE = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue();
    /**
     * iGraphicsKit支持的最大渲染优先级
     */
    public static final int PRIORITY_MAX = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_MAX.swigValue();

    private boolean pending = false;

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * 待更新时，按顺序为线段和高度渲染器分配递增的渲染优先级
     *
     * @param groups 渲染器列表
     */
    void applyPriorities(ArrayList<ArRulerRenderer> groups) {
        // A null or empty list returns before pending is checked, so the request stays pending for
        // the next call.
        if (groups == null || groups.size() == 0) {
            Log.e(TAG, "updatePriority input error");
            return;
        }
        if (!pending) {
            return;
        }
        // Only line and height renderers take a slot; with base level b the first gets b+3, the
        // second b+5, the third b+7, and other renderer types are skipped without using one.
        int priority = ArRenderQueuePriority.PRIORITY_1_HIGH;
        int currentPos = 0;
        for (ArRulerRenderer g : groups) {
            if (g instanceof ArLineRenderer) {
                ((ArLineRenderer) g).setColorIndex(priority + (currentPos++) * PRIORITY_MID_OFFSET);
            }
            if (g instanceof ArHeightRenderer) {
                ((ArHeightRenderer) g).setLineRenderQueue(priority + (currentPos++) * PRIORITY_MID_OFFSET);
            }
        }
        // Cleared only after the whole list has been walked.
        pending = false;
    }
}
