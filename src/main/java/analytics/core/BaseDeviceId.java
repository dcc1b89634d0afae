/*
 * Abstract JSON record base that holds an Android ID, empty until setAndroidId stores one.
 */
package analytics.core;

import com.huawei.hms.hatool.JsonRecord;

/**
 * Device ID module
 *
 */
public abstract class BaseDeviceId implements JsonRecord {
    public String androidId = "";

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
