/*
 * Mutable page with a list of Line objects plus header, footer and source strings.
 */
package app.text;

import java.util.ArrayList;
import java.util.List;

/** 页面 */
public class Page {
    private List<Line> lines;
    private String header;
    private String footer;
    private String source;

    /**
     * Starts with an empty ArrayList so getLines is usable before setLines; header, footer and
     * source stay null until set.
     */
    public Page() {
        lines = new ArrayList<Line>();
    }

    public List<Line> getLines() {
        return this.lines;
    }

    public String getHeader() {
        return this.header;
    }

    public String getFooter() {
        return this.footer;
    }

    public String getSource() {
        return this.source;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Replaces the list reference outright. The getter returns the same live list, so additions
     * made through it change this page.
     */
    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
