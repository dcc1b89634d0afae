/*
 * Holds the data for one guide page: a title, a description, and two drawable resource ids for the
 * top and bottom images, read and written through plain getters and setters.
 */
package com.smart.scan.homepage.flash.model;

public class GuideItem {
    private String title;
    private String description;
    private int topImageRes;
    private int bottomImageRes;

    public GuideItem() {

    }

    public String getDescription() {
        return description;
    }

    public int getTopImageRes() {
        return topImageRes;
    }

    public int getBottomImageRes() {
        return bottomImageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTopImageRes(int topImageRes) {
        this.topImageRes = topImageRes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBottomImageRes(int bottomImageRes) {
        this.bottomImageRes = bottomImageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves bottomImageRes at the int default of 0, so an item built this way carries no bottom
     * image id.
     */
    public GuideItem(String title, String description, int topImageRes) {
        this.title = title;
        this.description = description;
        this.topImageRes = topImageRes;
    }

    public GuideItem(String title, String description, int topImageRes, int bottomImageRes) {
        this.title = title;
        this.description = description;
        this.topImageRes = topImageRes;
        this.bottomImageRes = bottomImageRes;
    }
}
