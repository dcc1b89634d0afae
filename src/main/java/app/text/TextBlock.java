/*
 * Block of text with tokens, ranges, a language code, an angle and the text itself, built either
 * empty or through the five-argument constructor.
 */
package app.text;

import app.model.IntRange;

import java.util.ArrayList;
import java.util.List;

/** 文本块 */
public class TextBlock {

    private List<Token> tokens;
    private List<IntRange> ranges;
    private String language;

    private double angle;

    private String text;

    /**
     * Gives empty lists so the list getters return non-null; the angle stays 0.0, and language and
     * text stay null.
     */
    public TextBlock() {
        tokens = new ArrayList<Token>();
        ranges = new ArrayList<IntRange>();
    }

    public String getText() {
        return this.text;
    }

    public double getAngle() {
        return this.angle;
    }

    public List<IntRange> getRanges() {
        return this.ranges;
    }

    public List<Token> getTokens() {
        return this.tokens;
    }

    public String getLanguage() {
        // Maps a null language to an empty string, so callers can compare it without a null check.
        return language == null ? "" : language;
    }

    public TextBlock(
            List<Token> tokens, List<IntRange> ranges, String language, double angle, String text) {
        // Runs the default constructor first, but the empty lists it creates are then overwritten
        // by the arguments, which may be null.
        this();
        this.tokens = tokens;
        this.ranges = ranges;
        this.language = language;
        this.angle = angle;
        this.text = text;
    }
}
