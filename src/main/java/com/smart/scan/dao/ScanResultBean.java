package com.smart.scan.dao;

/**
 * One stored scan result: the image file at path and what it is filed under. id is 0 until the
 * result is saved.
 */
public class ScanResultBean {

    public long id;
    public String path;
    public String type;
    public String groupType;
    public String groupName;
    public String featureName;
    public String category;
    public String title;
    public String statisticsType;
    public String tabType;
    /** The scan mode given to ScanDataManager.scan. */
    public int mode;
    /** The state given to ScanDataManager.saveResult. */
    public int state;
    public long createTime;

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }
}
