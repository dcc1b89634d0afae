package com.smart.scan.jsbridge;

import com.google.gson.JsonObject;

/**
 * The answer to a page's call: {"code": code, "data": {...}}. The codes: 200 done, 400 failed,
 * -100 the page's argument was missing, 404 the app has no such call.
 */
public class JsResponseUtil {

    public static String build(int code) {
        return build(code, null);
    }

    /**
     * Without data the answer has the code only.
     */
    public static String build(int code, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (data != null) {
            answer.add("data", data);
        }
        return answer.toString();
    }
}
