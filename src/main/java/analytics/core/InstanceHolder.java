/*
 * Keeps the process-wide AnalyticsClient in an eagerly created singleton; it is null until
 * setAnalytics runs, and AnalyticsFacade reads it through getAnalytics and hasAnalytics.
 */
package analytics.core;

public class InstanceHolder {

    public static InstanceHolder instance = new InstanceHolder();

    public AnalyticsClient analytics = null;

    public static InstanceHolder getInstance() {
        return instance;
    }

    public void setAnalytics(AnalyticsClient analytics) {
        this.analytics = analytics;
    }

    public boolean hasAnalytics() {
        return analytics != null;
    }

    public AnalyticsClient getAnalytics() {
        return analytics;
    }
}
