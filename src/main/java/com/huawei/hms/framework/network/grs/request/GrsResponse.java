/*
 * Turns one server reply into a result that callers read through getters, or records the exception
 * when no reply arrived. The four-argument constructor runs parseResponse, which reads the headers
 * first and then the body. Headers are flattened to one value per name and give an absolute cache
 * expiry and an ETag for status 200 or 304, or a retry delay for 503. The body is parsed as JSON
 * only for status 200 and decides the result code, the services JSON text or the server error
 * code.
 */
package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built once per reply; parsed state is filled inside the constructor, and only the URL, ETag,
 * request time and cache expiry can be changed afterwards.
 */
public class GrsResponse {
    private static final String TAG = "d";

    private static final int RESULT_SUCCESS_FROM_NET = 0;

    private static final int RESULT_SUCCESS_FROM_CACHE = 1;

    private static final int RESULT_FAIL_FROM_ALL = 2;
    private int httpCode = 0;
    private byte[] body;
    private Map<String, List<String>> responseHeaders;
    private long timestamp;
    /**
     * The default of 2 is what the exception constructor leaves, so a reply that never arrived
     * reads as failed.
     */
    private int resultCode = RESULT_FAIL_FROM_ALL;

    // provide default errorCode
    private int errorCode = 9001;
    private Exception exception;
    private long cacheExpireTime;
    private long requestTime;

    /**
     * Holds absolute epoch milliseconds as a decimal string; stays empty unless header parsing
     * runs and finds at least one header.
     */
    private String expireTime = "";

    /**
     * Milliseconds, taken from the Retry-After seconds on a 503 reply.
     */
    private long retryAfter = 0L;

    private String etag = "";

    private String services;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    public String getExpireTime() {
        return expireTime;
    }

    public void setReserved(int code) {
    }

    public void setCacheExpireTime(long cacheExpireTime) {
        this.cacheExpireTime = cacheExpireTime;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * Leaves httpCode at 0, so none of the status checks match and nothing is parsed.
     */
    public GrsResponse(Exception exception, long time) {
        this.exception = exception;
        this.timestamp = time;
    }

    public GrsResponse(int code, Map<String, List<String>> headers, byte[] body, long time) {
        this.httpCode = code;
        this.responseHeaders = headers;
        this.body = ByteBuffer.wrap(body).array();
        this.timestamp = time;
        // Must be the last step, because parsing reads httpCode, responseHeaders and body set just
        // above.
        parseResponse();
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Keeps the previous etag, empty by default, when the header is missing or blank; the key
     * match is case-sensitive.
     */
    private void parseEtag(Map<String, String> allHeads) {
        if (allHeads.containsKey("ETag")) {
            String etagValue = allHeads.get("ETag");
            if (!TextUtils.isEmpty(etagValue)) {
                Logger.i(TAG, "success get Etag from server");
                this.setEtag(etagValue);
            } else {
                Logger.i(TAG, "The Response Heads Etag is Empty");
            }
        } else {
            Logger.i(TAG, "Response Heads has not Etag");
        }
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getEtag() {
        return etag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Prefers Cache-Control over Expires and falls back to 24 hours when neither gives a usable
     * positive value.
     */
    private void parseExpireTime(Map<String, String> headers) {
        long expire = 0L;

        if (headers.containsKey("Cache-Control")) {
            String headStr = headers.get("Cache-Control");
            if (!TextUtils.isEmpty(headStr) && headStr.contains("max-age=")) {
                try {
                    // Takes everything after "max-age=" to the end of the value, so "max-age=3600"
                    // gives 3600, while "max-age=3600, public" fails to parse and falls through to
                    // the 24-hour default.
                    expire = Long.parseLong(headStr.substring(headStr.indexOf("max-age=") + 8));
                    Logger.v(TAG, "Cache-Control value{%s}", expire);
                } catch (NumberFormatException numberFormat) {
                    Logger.w(TAG, "getExpireTime addHeadersToResult NumberFormatException", numberFormat);
                }
            }
        } else if (headers.containsKey("Expires")) {
            String expires = headers.get("Expires");
            Logger.v(TAG, "expires is{%s}", expires);
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ROOT);
            String dateValue = null;
            if (headers.containsKey("Date")) {
                dateValue = headers.get("Date");
            }
            try {
                Date expiresDate = simpleDateFormat.parse(expires);
                Date dateNow;
                // Without a Date header the device clock is used, so the lifetime depends on local
                // time.
                if (TextUtils.isEmpty(dateValue)) {
                    dateNow = new Date();
                } else {
                    dateNow = simpleDateFormat.parse(dateValue);
                }
                // Example: Expires one hour after Date gives 3600 seconds; an Expires earlier than
                // Date gives a negative value, which the range check replaces.
                expire = (expiresDate.getTime() - dateNow.getTime()) / 1000L;
            } catch (ParseException parseException) {
                Logger.w(TAG, "getExpireTime ParseException.", parseException);
            }
        } else {
            Logger.i(TAG, "response headers neither contains Cache-Control nor Expires.");
        }
        // 86400s means 24hours
        if (expire <= 0 || expire > 2592000L) {
            expire = 86400L;
        }
        expire = expire * 1000L;
        Logger.i(TAG, "convert expireTime{%s}", expire);
        // Example: max-age=3600 becomes 3600000 ms added to the current time, stored as a string.
        this.setExpireTime(String.valueOf(expire + System.currentTimeMillis()));
    }

    private void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getCacheExpireTime() {
        return cacheExpireTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    private void setRetryAfter(long retryAfter) {
        this.retryAfter = retryAfter;
    }

    private void parseRetryAfter(Map<String, String> headers) {
        long retryAfterTime = 0L;
        if (headers.containsKey("Retry-After")) {
            String retryAfter = headers.get("Retry-After");
            if (!TextUtils.isEmpty(retryAfter)) {
                try {
                    // Only the delta-seconds form is accepted; an HTTP-date value throws and
                    // leaves the delay at 0.
                    retryAfterTime = Long.parseLong(retryAfter);
                } catch (NumberFormatException numberFormat) {
                    Logger.w(TAG, "getRetryAfter addHeadersToResult NumberFormatException", numberFormat);
                }
            }
        }
        // Example: "120" becomes 120000 ms; a missing or unparsable header yields 0.
        retryAfterTime = retryAfterTime * 1000L;
        Logger.v(TAG, "convert retry-afterTime{%s}", retryAfterTime);
        this.setRetryAfter(retryAfterTime);
    }

    private void setErrorDesc(String errorDesc) {
    }

    private void setErrorList(String errorList) {
        return;
    }

    private void setServices(String services) {
        this.services = services;
    }

    public long getRetryAfter() {
        return retryAfter;
    }

    public String getServices() {
        return services;
    }

    /**
     * Status 304 and non-200 codes are decided without reading the body; only 200 parses JSON.
     */
    private void parseBody() {
        if (isNotModified()) {
            Logger.i(TAG, "GRSSDK get httpcode{304} not any changed.");
            setResultCode(RESULT_SUCCESS_FROM_CACHE);
            return;
        }

        if (!isHttpOk()) {
            Logger.i(TAG, "GRSSDK parse server body all failed.");
            setResultCode(RESULT_FAIL_FROM_ALL);
            return;
        }

        try {
            String response = StringUtils.byte2Str(body);
            JSONObject json = new JSONObject(response);
            int isSuccess = -1;
            String success = "isSuccess";
            // isSuccess equal to 1, or resultCode equal to 0 when isSuccess is absent, maps to
            // result code 1; any other value maps to 2.
            if (json.has(success)) {
                int temp = json.getInt(success);
                isSuccess = (temp == 1) ? RESULT_SUCCESS_FROM_CACHE : RESULT_FAIL_FROM_ALL;
            } else if (json.has("resultCode")) {
                String resultcode = "resultCode";
                int temp = json.getInt(resultcode);
                isSuccess = (temp == 0) ? RESULT_SUCCESS_FROM_CACHE : RESULT_FAIL_FROM_ALL;
            } else {
                Logger.e(TAG, "sth. wrong because server errorcode's key.");
            }
            // A services object overrides a failure or a missing status key, giving result code 0.
            // Example: {"isSuccess":0,"services":{}} ends with 0.
            if (isSuccess != RESULT_SUCCESS_FROM_CACHE && json.has("services")) {
                isSuccess = RESULT_SUCCESS_FROM_NET;
            }
            // Can store -1 when the body has no status key and no services; that case takes the
            // error branch below.
            setResultCode(isSuccess);
            if (isSuccess == RESULT_SUCCESS_FROM_CACHE || isSuccess == RESULT_SUCCESS_FROM_NET) {
                String services = "services";
                // Throws JSONException if services is not an object, which the handler turns into
                // result code 2.
                setServices(json.has(services) ? json.getJSONObject(services).toString() : "");
                String errorList = "errorList";
                setErrorList(json.has(errorList) ? json.getJSONObject(errorList).toString() : "");
            } else {
                String errorCode = "errorCode";
                // Example: {"errorCode":123} with no status key leaves result code -1 and error
                // code 123.
                setErrorCode(json.has(errorCode) ? json.getInt(errorCode) : 9001);
                String errorDesc = "errorDesc";
                setErrorDesc(json.has(errorDesc) ? json.getString(errorDesc) : "");
            }
        } catch (JSONException jsonException) {
            Logger.w(TAG, "GrsResponse GrsResponse(String result) JSONException: %s",
                    StringUtils.anonymizeMessage(jsonException.getMessage()));
            setResultCode(RESULT_FAIL_FROM_ALL);
        }
    }

    private void parseHeaders() {
        // Headers are parsed only for status 200, 503 and 304.
        if (!isHttpOk() && !isServiceUnavailable() && !(isNotModified())) {
            return;
        }
        Map<String, String> allHeads = flattenHeaders();
        // With no headers the expiry and ETag keep their empty defaults.
        if (allHeads.size() <= 0) {
            Logger.w(TAG, "parseHeader {headers.size() <= 0}");
            return;
        }
        try {
            // never taken; lets the JSONException handler below compile
            if (false) {
                throw (JSONException) null;
            }
            // parse the headers when get 200 or 304
            if (isHttpOk() || isNotModified()) {
                parseExpireTime(allHeads);
                parseEtag(allHeads);
            }
            if (isServiceUnavailable()) {
                parseRetryAfter(allHeads);
            }
        } catch (JSONException ex) {
            Logger.w(TAG, "parseHeader catch JSONException: %s", StringUtils.anonymizeMessage(ex.getMessage()));
        }
    }

    /**
     * Collapses multi-valued headers: put overwrites, so the last value in each list wins, and
     * names keep their original case.
     */
    private Map<String, String> flattenHeaders() {
        Map<String, String> allHeads = new HashMap<String, String>(16);
        // Returns the empty map for a null or empty header map rather than null, so callers can
        // check its size.
        if (responseHeaders == null || responseHeaders.size() <= 0) {
            Logger.v(TAG, "parseRespHeaders {respHeaders == null} or {respHeaders.size() <= 0}");
            return allHeads;
        }
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            String key = entry.getKey();
            List<String> headList = entry.getValue();
            for (String value : headList) {
                allHeads.put(key, value);
            }
        }
        return allHeads;
    }

    private void parseResponse() {
        parseHeaders();
        parseBody();
    }

    public boolean isServiceUnavailable() {
        return httpCode == 503;
    }

    public boolean isNotModified() {
        return httpCode == 304;
    }

    public boolean isHttpOk() {
        return httpCode == 200;
    }
}
