package com.huawei.hms.hatool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A part of an upload that writes itself as JSON.
 */
public interface JsonRecord {
    JSONObject toJson() throws JSONException;
}
