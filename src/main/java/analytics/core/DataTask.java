/*
 * Carries an event type and its data until run, when this SdkTask hands both to
 * EventSender.sendEvent.
 */
package analytics.core;

import com.huawei.hms.hatool.SdkTask;

public class DataTask implements SdkTask {
    public String eventType;
    public String eventData;

    public DataTask(String type, String data) {
        this.eventType = type;
        this.eventData = data;
    }

    @Override
    public void run() {
        EventSender.sendEvent(this.eventType, this.eventData);
    }
}
