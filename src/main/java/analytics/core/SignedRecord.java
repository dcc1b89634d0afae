package analytics.core;

import com.huawei.hms.hatool.JsonRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload's signature part: who sends (the app's context name, tag, type), the caller's extra
 * value, and the timestamp with the token made from it.
 */
public class SignedRecord implements JsonRecord {

    public String context;

    public String tag;

    public String type;

    public String extra;

    public String timestamp;

    public String token;

    public SignedRecord(String context, String tag, String type, String extra) {
        this.context = context;
        this.tag = tag;
        this.type = type;
        this.extra = extra;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("context", context);
        jsonObject.put("tag", tag);
        jsonObject.put("type", type);
        jsonObject.put("extra", extra);
        jsonObject.put("timestamp", timestamp);
        jsonObject.put("token", token);
        return jsonObject;
    }
}
