/*
 * One line of text with its Token and Word lists, integer start and end, and the full string;
 * every value is set only through the constructor.
 */
package app.text;

import java.util.List;

public class Line {

    private List<Token> tokens;
    private List<Word> words;

    private int start;
    private int end;

    private String text;

    /**
     * Lists are kept by reference, and start and end are checked neither against each other nor
     * against the text length.
     */
    public Line(List<Token> tokens, List<Word> words, int start, int end, String text) {
        this.tokens = tokens;
        this.words = words;
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public int getEnd() {
        return this.end;
    }

    public List<Token> getTokens() {
        return this.tokens;
    }

    public List<Word> getWords() {
        return this.words;
    }

    public int getStart() {
        return this.start;
    }
}
