/*
 * Holds one recognized line, which TextBlockParcel groups into blocks; the line's words come back
 * from getElements() as ElementParcel items. Every field is final and set once; the constructor
 * keeps the given Rect and lists without copying, so changes the caller makes to them show through
 * the getters.
 */
package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * A line of the text module's answer: text, bounding rectangle, corner points, confidence,
 * language, id of its block, its id within the block, its words.
 */
public class LineParcel {
    private final String text;

    private final Rect rect;

    private final List<Point> corners;

    private final float confidence;

    private final String language;

    /**
     * Only an id is kept: nothing here checks that it matches the TextBlockParcel holding this
     * line.
     */
    private final int blockId;

    private final int lineId;

    private final List<ElementParcel> elements;

    /**
     * Arguments are kept as given, nulls included, so getElements() returns null when no list was
     * passed.
     */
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

    public String getText() {
        return text;
    }

    public Rect getRect() {
        return rect;
    }

    public List<Point> getCorners() {
        return corners;
    }

    public float getConfidence() {
        return confidence;
    }

    public String getLanguage() {
        return language;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getLineId() {
        return lineId;
    }

    public List<ElementParcel> getElements() {
        return elements;
    }
}
