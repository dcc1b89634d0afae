package home.tab;

import com.smart.scan.library.log.wlb.StatisticEvent;

/**
 * One tab of the main screen's bottom bar. Its key is its type.
 */
public class HomeTab {

    private String title;
    private int iconRes;
    private String type;
    private boolean showTitle;
    private String reportKey;
    private String url;
    private boolean feature;
    private int position;

    public String getKey() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A builder for this tab's statistics events, carrying its report key as the tab type.
     */
    public StatisticEvent.Builder getEventBuilder() {
        return new StatisticEvent.Builder().setTabType(reportKey);
    }

    /**
     * Whether the tab handles the back key itself.
     */
    public boolean consumesBack() {
        return false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFeature(boolean feature) {
        this.feature = feature;
    }
}
