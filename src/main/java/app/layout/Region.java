/*
 * Mutable record for one region: a label, two double values, a list of Point2D points and a list
 * of Size2 values.
 */
package app.layout;

import java.util.List;

/** 文档区域 */
public class Region {
    private String label;
    /**
     * Score and confidence are separate values with no link between them in this class, and
     * neither is range-checked.
     */
    private double score;
    private double confidence;
    /**
     * Both lists are stored and returned as the same references and are null until set, so callers
     * must check before iterating.
     */
    private List<Point2D> points;
    private List<Size2> sizes;

    public void setScore(double score) {
        this.score = score;
    }

    public String getLabel() {
        return this.label;
    }

    public List<Point2D> getPoints() {
        return this.points;
    }

    public double getConfidence() {
        return this.confidence;
    }

    public double getScore() {
        return this.score;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Size2> getSizes() {
        return this.sizes;
    }

    public void setPoints(List<Point2D> points) {
        this.points = points;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setSizes(List<Size2> sizes) {
        this.sizes = sizes;
    }
}
