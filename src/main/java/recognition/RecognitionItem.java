package recognition;

import java.util.List;

import app.model.IntRange;

/**
 * A piece of text the cloud text service found: its text, confidence, language and corner points
 * (each point an IntRange of x as min and y as max).
 */
public class RecognitionItem {
    private String text;

    private double confidence;

    private String language;

    private List<IntRange> points;

    public String getText() {
        return text;
    }

    public double getConfidence() {
        return confidence;
    }

    public String getLanguage() {
        return language;
    }

    public List<IntRange> getPoints() {
        return points;
    }
}
