package analytics.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * device ID info class
 */
public class DeviceIdInfo extends BaseDeviceId {

    public String imei = "";

    public String sn = "";

    public String udid = "";

    public String upid = "";

    public String uuid = "";

    /**
     * This is the only ID here without an empty default, so "oaid" is missing from toJson() until
     * setOaid is given a non-null value.
     */
    public String oaid;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a new object on each call. org.json drops a key whose value is null, so any field
     * still null is left out.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("androidid", androidId);
        jsonObject.put("oaid", oaid);
        jsonObject.put("uuid", uuid);
        jsonObject.put("upid", upid);
        jsonObject.put("imei", imei);
        jsonObject.put("sn", sn);
        jsonObject.put("udid", udid);

        return jsonObject;
    }

}
