package com.smart.scan.camera;

/**
 * What a scan is filed under: its group and type, the names shown for them, and the statistics
 * keys. A null category files the result under its group type; a null title gives it the feature
 * name and the time.
 */
public class TmpData {

    public final String groupType;
    public final String groupName;
    public final String featureName;
    public final String type;
    public final String category;
    public final String title;
    public final String statisticsType;
    public final String tabType;

    public TmpData(String groupType, String groupName, String featureName, String type, String category,
                   String title, String statisticsType, String tabType) {
        this.groupType = groupType;
        this.groupName = groupName;
        this.featureName = featureName;
        this.type = type;
        this.category = category;
        this.title = title;
        this.statisticsType = statisticsType;
        this.tabType = tabType;
    }
}
