/*
 * Titled collection of Coordinate points with a subtitle; both strings are null until set.
 */
package app.result;

import java.util.ArrayList;
import java.util.List;

public class Group {
    private String title;
    private String subtitle;
    /**
     * Starts as an empty list, so getPoints is non-null on a fresh object. setPoints can replace
     * it with any list, including null, and the getter returns the live list.
     */
    private List<Coordinate> points = new ArrayList<>();

    public List<Coordinate> getPoints() {
        return this.points;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setPoints(List<Coordinate> points) {
        this.points = points;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
