/*
 * Holds one recognized word, which LineParcel lists among its elements. Every field is final and
 * set once; the constructor keeps the given Rect and corner list without copying, so changes the
 * caller makes to them show through the getters.
 */
package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * A word of the text module's answer: text, bounding rectangle, corner points, confidence,
 * language.
 */
public class ElementParcel {
    private final String text;

    private final Rect rect;

    private final List<Point> corners;

    private final float confidence;

    private final String language;

    /**
     * No argument is checked: a null text, rect, corner list or language is kept and handed back
     * by its getter as null.
     */
    public ElementParcel(String text, Rect rect, List<Point> corners, float confidence, String language) {
        this.text = text;
        this.rect = rect;
        this.corners = corners;
        this.confidence = confidence;
        this.language = language;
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
}
