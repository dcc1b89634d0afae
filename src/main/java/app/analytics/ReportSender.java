package app.analytics;

import analytics.core.AnalyticsFacade;

/**
 * Reports the analytics data collected so far; ReportTask runs it on its timer.
 */
public class ReportSender {

    public static final ReportSender INSTANCE = new ReportSender();

    /**
     * Flushes every type of event the registered analytics instance holds.
     */
    public void send() {
        AnalyticsFacade.flushEvents();
    }
}
