/*
 * Text fragment with a confidence score; the no-argument constructor leaves text null and
 * confidence at 0.0.
 */
package app.text;

public class Token {
    private String text;
    private double confidence;

    public Token() {}

    public final double getConfidence() {
        return this.confidence;
    }

    public final String getText() {
        return this.text;
    }

    public Token(String text, double confidence) {
        this.text = text;
        this.confidence = confidence;
    }
}
