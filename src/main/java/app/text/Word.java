/*
 * One word of text with its ranges, the Symbol list under it and a confidence value, set only
 * through the constructor.
 */
package app.text;

import app.model.IntRange;

import java.util.List;

/** 字 */
public class Word {
    private List<IntRange> ranges;
    private List<Symbol> symbols;
    private String text;
    private double confidence;

    /**
     * Leaves every field null or 0.0, and no setters exist to fill them later.
     */
    public Word() {}

    public double getConfidence() {
        return this.confidence;
    }

    public List<IntRange> getRanges() {
        return this.ranges;
    }

    public List<Symbol> getSymbols() {
        return this.symbols;
    }

    public String getText() {
        return this.text;
    }

    public Word(List<IntRange> ranges, List<Symbol> symbols, String text, double confidence) {
        this.ranges = ranges;
        this.symbols = symbols;
        this.text = text;
        this.confidence = confidence;
    }
}
