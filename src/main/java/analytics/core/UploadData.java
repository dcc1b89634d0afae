/*
 * Gathers the parts ReportFactory fills into one upload and serialises it: toJson nests the signed
 * record, device info and app info as their own JSON, adds the region, and turns each event record
 * into an object of six fields.
 */
package analytics.core;

import app.analytics.ReportRecord;

import com.huawei.hms.hatool.JsonRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One upload: signed record, device info, app info, region and the event records.
 */
public class UploadData implements JsonRecord {

    public SignedRecord signedRecord;

    public DeviceIdInfo deviceInfo;

    public AppInfo appInfo;

    public String region;

    public List<ReportRecord> records;

    public void setSignedRecord(SignedRecord signedRecord) {
        this.signedRecord = signedRecord;
    }

    public void setDeviceInfo(DeviceIdInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRecords(List<ReportRecord> records) {
        this.records = records;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The three parts and the record list must all be set first, as each is dereferenced here;
        // a null region only leaves its key out.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("signedRecord", signedRecord.toJson());
        jsonObject.put("deviceInfo", deviceInfo.toJson());
        jsonObject.put("appInfo", appInfo.toJson());
        jsonObject.put("region", region);
        JSONArray array = new JSONArray();
        // Records keep their list order in the array; an empty list gives an empty array.
        for (ReportRecord record : records) {
            JSONObject item = new JSONObject();
            item.put("eventName", record.eventName);
            item.put("eventType", record.eventType);
            item.put("eventData", record.eventData);
            item.put("eventTime", record.eventTime);
            item.put("eventSource", record.eventSource);
            item.put("flagged", record.flagged);
            array.put(item);
        }
        jsonObject.put("records", array);
        return jsonObject;
    }
}
