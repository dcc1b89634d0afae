package com.huawei.hms.mlsdk.text;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recognised text: the whole text and its blocks; a block holds lines, a line holds words. Each
 * part has its text, its bounding rectangle, its languages, its corner points (clockwise from the
 * top left) and its confidence.
 */
public class MLText {
    private final String stringValue;

    private final List<Block> blocks;

    public MLText() {
        this("", new ArrayList<Block>());
    }

    public MLText(String stringValue, List<Block> blocks) {
        this.stringValue = stringValue;
        this.blocks = blocks;
    }

    /**
     * The blocks in the order of their keys; null entries are left out.
     */
    public MLText(String stringValue, SparseArray<Block> blocks) {
        this.stringValue = stringValue;
        this.blocks = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.valueAt(i) != null) {
                this.blocks.add(blocks.valueAt(i));
            }
        }
    }

    public String getStringValue() {
        return stringValue;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    /**
     * What blocks, lines and words have in common.
     */
    public abstract static class Text {
        private final String stringValue;

        private final Rect border;

        private final List<TextLanguage> languages;

        private final Point[] vertexes;

        private final float confidence;

        Text(String stringValue, Rect border, List<TextLanguage> languages, Point[] vertexes, float confidence) {
            this.stringValue = stringValue;
            this.border = border;
            this.languages = languages;
            this.vertexes = vertexes;
            this.confidence = confidence;
        }

        public String getStringValue() {
            return stringValue;
        }

        public Rect getBorder() {
            return border;
        }

        public List<TextLanguage> getLanguageList() {
            return languages;
        }

        public Point[] getVertexes() {
            return vertexes;
        }

        public float getConfidence() {
            return confidence;
        }
    }

    public static class Block extends Text {
        private final List<TextLine> lines;

        public Block(String stringValue, Rect border, List<TextLanguage> languages, List<TextLine> lines,
                Point[] vertexes, float confidence) {
            super(stringValue, border, languages, vertexes, confidence);
            this.lines = lines == null ? Collections.<TextLine>emptyList() : lines;
        }

        public List<TextLine> getContents() {
            return lines;
        }
    }

    public static class TextLine extends Text {
        private final List<Word> words;

        public TextLine(String stringValue, Rect border, List<TextLanguage> languages, List<Word> words,
                Point[] vertexes, float confidence) {
            super(stringValue, border, languages, vertexes, confidence);
            this.words = words == null ? Collections.<Word>emptyList() : words;
        }

        public List<Word> getContents() {
            return words;
        }

        /**
         * The line's slope in degrees: the angle of its top edge (first to second corner point)
         * against the x axis, clockwise positive as y grows downwards; 0 with fewer than two
         * points.
         */
        public float getRotatingDegree() {
            Point[] points = getVertexes();
            if (points == null || points.length < 2) {
                return 0f;
            }
            return (float) Math.toDegrees(Math.atan2(points[1].y - points[0].y, points[1].x - points[0].x));
        }
    }

    public static class Word extends Text {
        public Word(String stringValue, Rect border, List<TextLanguage> languages, Point[] vertexes, float confidence) {
            super(stringValue, border, languages, vertexes, confidence);
        }
    }
}
