package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * A word of the text module's answer: OooO0o text, OooO0Oo bounding rectangle, OooO0OO corner
 * points, OooO0O0 confidence, OooO0o0 language.
 */
public class ElementParcel {
    private final String text;

    private final Rect rect;

    private final List<Point> corners;

    private final float confidence;

    private final String language;

    public ElementParcel(String text, Rect rect, List<Point> corners, float confidence, String language) {
        this.text = text;
        this.rect = rect;
        this.corners = corners;
        this.confidence = confidence;
        this.language = language;
    }

    public String OooO0o() {
        return text;
    }

    public Rect OooO0Oo() {
        return rect;
    }

    public List<Point> OooO0OO() {
        return corners;
    }

    public float OooO0O0() {
        return confidence;
    }

    public String OooO0o0() {
        return language;
    }
}
