package analytics.core;

import com.huawei.hms.hatool.n0;

public class DataTask implements n0 {
    public String eventType;
    public String eventData;

    public DataTask(String type, String data) {
        this.eventType = type;
        this.eventData = data;
    }

    @Override
    public void run() {
        // Runs whenever the executor invokes this task; forwards the stored type and data
        // unchanged.
        EventSender.sendEvent(this.eventType, this.eventData);
    }
}
