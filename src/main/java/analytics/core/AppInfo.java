/*
 * Carries the app part of an upload in public fields: the constructor fixes tag, type and extra,
 * the setters add the session values, build tag and region later, and toJson writes each field
 * under its own name.
 */
package analytics.core;

import com.huawei.hms.hatool.JsonRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload's app part: the instance (tag, type), the caller's extra value, the session values,
 * the OS build tag and the region.
 */
public class AppInfo implements JsonRecord {

    public String tag;

    public String type;

    public String extra;

    public String sessionKey;

    public String sessionId;

    public String buildTag;

    public String region;

    /**
     * Takes tag before type, while BaseFactory.createAppInfo takes type first and swaps them in
     * its call.
     */
    public AppInfo(String tag, String type, String extra) {
        this.tag = tag;
        this.type = type;
        this.extra = extra;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setBuildTag(String buildTag) {
        this.buildTag = buildTag;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // JSONObject.put drops a key whose value is null, so a field never set is left out rather
        // than written as null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tag", tag);
        jsonObject.put("type", type);
        jsonObject.put("extra", extra);
        jsonObject.put("sessionKey", sessionKey);
        jsonObject.put("sessionId", sessionId);
        jsonObject.put("buildTag", buildTag);
        jsonObject.put("region", region);
        return jsonObject;
    }
}
