/*
 * Groups Token, IntRange and TextBlock lists with a confidence value, all fixed by the constructor
 * with no setters; Cell holds a list of these.
 */
package app.text;

import app.model.IntRange;

import java.util.List;

/** 段落 */
public class Section {
    private List<Token> tokens;
    private List<IntRange> ranges;
    private List<TextBlock> blocks;
    private double confidence;

    public Section(
            List<Token> tokens,
            List<IntRange> ranges,
            List<TextBlock> blocks,
            double confidence) {
        // References are stored as given, so null lists pass unchanged to the getters.
        this.tokens = tokens;
        this.ranges = ranges;
        this.blocks = blocks;
        this.confidence = confidence;
    }

    public List<TextBlock> getBlocks() {
        return this.blocks;
    }

    public double getConfidence() {
        return this.confidence;
    }

    public List<IntRange> getRanges() {
        return this.ranges;
    }

    public List<Token> getTokens() {
        return this.tokens;
    }
}
