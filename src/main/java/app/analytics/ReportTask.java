/*
 * Calls send on ReportSender's shared INSTANCE each time the timer fires.
 */
package app.analytics;

import java.util.TimerTask;

public class ReportTask extends TimerTask {
    @Override
    public void run() {
        try {
            ReportSender.INSTANCE.send();
        } catch (Exception e) {
            // Logging instead of rethrowing keeps the Timer thread alive.
            LogUtils.logError("HaLogOnReport", "Failed to report hianalytics data");
        }
    }
}
