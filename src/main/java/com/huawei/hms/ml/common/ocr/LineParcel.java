package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * A line of the text module's answer: OooOO0 text, OooO bounding rectangle, OooO0o0 corner points,
 * OooO0Oo confidence, OooO0oO language, OooO0OO id of its block, OooO0oo its id within the block,
 * OooO0o its words.
 */
public class LineParcel {
    private final String text;

    private final Rect rect;

    private final List<Point> corners;

    private final float confidence;

    private final String language;

    private final int blockId;

    private final int lineId;

    private final List<ElementParcel> elements;

    public LineParcel(String text, Rect rect, List<Point> corners, float confidence, String language, int blockId,
            int lineId, List<ElementParcel> elements) {
        this.text = text;
        this.rect = rect;
        this.corners = corners;
        this.confidence = confidence;
        this.language = language;
        this.blockId = blockId;
        this.lineId = lineId;
        this.elements = elements;
    }

    public String OooOO0() {
        return text;
    }

    public Rect OooO() {
        return rect;
    }

    public List<Point> OooO0o0() {
        return corners;
    }

    public float OooO0Oo() {
        return confidence;
    }

    public String OooO0oO() {
        return language;
    }

    public int OooO0OO() {
        return blockId;
    }

    public int OooO0oo() {
        return lineId;
    }

    public List<ElementParcel> OooO0o() {
        return elements;
    }
}
