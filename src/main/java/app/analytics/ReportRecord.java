/*
 * Holds one analytics event as plain public fields, with no validation or copying, so any caller
 * may read or change them.
 */
package app.analytics;

public class ReportRecord {
    public String eventName;
    public String eventType;
    public String eventData;
    public String eventTime;
    public String eventSource;
    public boolean flagged;

    public ReportRecord() {}

    /**
     * Note the argument order: flagged comes before eventSource.
     */
    public ReportRecord(String eventName, String eventType, String eventData, String eventTime, boolean flagged, String eventSource) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.eventData = eventData;
        this.eventTime = eventTime;
        this.flagged = flagged;
        this.eventSource = eventSource;
    }
}
