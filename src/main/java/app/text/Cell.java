/*
 * Holds a list of IntRange values, a list of Section objects and a confidence value, all fixed at
 * construction because no setters exist.
 */
package app.text;

import app.model.IntRange;

import java.util.List;

public class Cell {
    private List<IntRange> ranges;
    private List<Section> sections;
    private double confidence;

    /**
     * Lists are stored by reference, so later changes to them show through the getters.
     */
    public Cell(List<IntRange> ranges, List<Section> sections, double confidence) {
        this.ranges = ranges;
        this.sections = sections;
        this.confidence = confidence;
    }

    public double getConfidence() {
        return this.confidence;
    }

    public List<IntRange> getRanges() {
        return this.ranges;
    }

    public List<Section> getSections() {
        return this.sections;
    }
}
