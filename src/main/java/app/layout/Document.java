/*
 * Mutable holder for a list of Region objects plus a title and an author string, read and written
 * through plain accessors.
 */
package app.layout;

import java.util.List;

public class Document {
    /**
     * Null until setRegions is called. The getter hands back the stored list itself, so callers
     * share it.
     */
    private List<Region> regions;
    private String title;
    private String author;

    public List<Region> getRegions() {
        return this.regions;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
