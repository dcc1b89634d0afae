/*
 * Abstract JSON record that holds six device identifier strings, each with its own setter; none
 * has a default, so each stays null until its setter runs.
 */
package analytics.core;

import com.huawei.hms.hatool.JsonRecord;

/**
 * device ID info holder
 */
public abstract class DeviceIdHolder implements JsonRecord {
    public String oaid;

    public String imei;

    public String sn;

    public String udid;

    public String uuid;

    public String upid;

    /**
     * Each setter stores the value as given, null included.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
