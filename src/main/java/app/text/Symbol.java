/*
 * Holds ranges, a list of Cell objects and a confidence value; Word keeps a list of these, which
 * links Word to Cell.
 */
package app.text;

import app.model.IntRange;

import java.util.List;

public class Symbol {
    private List<IntRange> ranges;
    private List<Cell> cells;
    private double confidence;

    /**
     * No null or range checks are made; arguments are stored by reference.
     */
    public Symbol(List<IntRange> ranges, List<Cell> cells, double confidence) {
        this.ranges = ranges;
        this.cells = cells;
        this.confidence = confidence;
    }

    public double getConfidence() {
        return this.confidence;
    }

    public List<IntRange> getRanges() {
        return this.ranges;
    }

    public List<Cell> getCells() {
        return this.cells;
    }
}
