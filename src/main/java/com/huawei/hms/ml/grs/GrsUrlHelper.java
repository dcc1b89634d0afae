/*
 * Resolves service URLs through GRS clients kept in static fields. There is a main and a secondary
 * client, each created once from the context's issue country code, plus uncached clients built per
 * country. The getRootUrls methods ask a client for the ROOT and ROOTBACK entries under
 * SERVICE_NAME. normalizeUrls can then add a scheme and trailing slash to such URLs. getServiceUrl
 * reads only the main client, so initMainClient or getRootUrls(context, false) must run first.
 */
package com.huawei.hms.ml.grs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Resolves ML service URLs through GRS.
 */
public class GrsUrlHelper {
    private static final String LOG_TAG = "GRS";
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";
    public static final String ROOT_KEY = "ROOT";
    public static final String ROOT_BACK_KEY = "ROOTBACK";
    private static Context context;
    private static GrsClient mainClient;
    private static GrsBaseInfo mainBaseInfo;
    private static GrsClient secondaryClient;
    private static GrsBaseInfo secondaryBaseInfo;

    public static List<String> normalizeUrls(List<String> serverUrls) {
        List<String> normalizedUrls = new ArrayList<>();
        if (serverUrls == null || serverUrls.size() == 0) {
            return normalizedUrls;
        }
        for (String url : serverUrls) {
            url = url.trim().toLowerCase(Locale.ENGLISH);
            if (!url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX)) {
                url = HTTPS_PREFIX + url;
            }
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            Log.i(LOG_TAG, "GrsClient grs url is: " + url);
            normalizedUrls.add(url);
        }
        return normalizedUrls;
    }

    /**
     * Returns an empty string, never null, both when the main client was never created and when
     * GRS has no entry for serviceId.
     */
    public static String getServiceUrl(String serviceId) {
        if (mainClient == null) {
            Log.e(LOG_TAG, "grsClient not initialized!");
            return "";
        }
        String url = mainClient.synGetGrsUrl(GrsBuildInfo.SERVICE_NAME, serviceId);
        if (TextUtils.isEmpty(url)) {
            Log.e(LOG_TAG, "grs get url is empty, countryCode=" + mainBaseInfo.getSerCountry());
            return "";
        }
        Log.i(LOG_TAG, "grs get url success:   countryCode = " + mainBaseInfo.getSerCountry());
        return url;
    }

    /**
     * Creates the requested client on first use, then puts ROOT at index 0 and ROOTBACK at index
     * 1. A missing entry still fills its slot with an empty string, so the list always has two
     * elements.
     */
    public static List<String> getRootUrls(Context context, boolean isSecondary) {
        List<String> rootUrls = new ArrayList<>();
        GrsClient client;
        GrsBaseInfo baseInfo;
        if (!isSecondary && mainClient == null) {
            initMainClient(context);
        } else if (isSecondary && secondaryClient == null) {
            initSecondaryClient(context);
        }
        if (isSecondary) {
            client = secondaryClient;
            baseInfo = secondaryBaseInfo;
        } else {
            client = mainClient;
            baseInfo = mainBaseInfo;
        }

        String urlRoot = client.synGetGrsUrl(GrsBuildInfo.SERVICE_NAME, ROOT_KEY);
        if (!TextUtils.isEmpty(urlRoot)) {
            rootUrls.add(urlRoot);
        } else {
            Log.e(LOG_TAG, "grs get url is empty, countryCode=" + baseInfo.getSerCountry());
            rootUrls.add("");
        }
        String urlRootBack = client.synGetGrsUrl(GrsBuildInfo.SERVICE_NAME, ROOT_BACK_KEY);
        if (!TextUtils.isEmpty(urlRootBack)) {
            rootUrls.add(urlRootBack);
        } else {
            Log.e(LOG_TAG, "grs get url is empty, countryCode=" + baseInfo.getSerCountry());
            rootUrls.add("");
        }
        return rootUrls;
    }

    /**
     * Same two-slot lookup on a caller-supplied client, such as one from newClientForCountry. A
     * null client gives an empty list. The log lines report the main client's country, or null if
     * it was never set, not this client's.
     */
    public static List<String> getRootUrls(GrsClient grsclient) {
        List<String> rootUrls = new ArrayList<>();
        if (grsclient == null) {
            return rootUrls;
        }
        String urlRoot = grsclient.synGetGrsUrl(GrsBuildInfo.SERVICE_NAME, ROOT_KEY);
        if (!TextUtils.isEmpty(urlRoot)) {
            rootUrls.add(urlRoot);
        } else {
            Log.e(LOG_TAG, "grs get url is empty, countryCode="
                    + (mainBaseInfo == null ? null : mainBaseInfo.getSerCountry()));
            rootUrls.add("");
        }
        String urlRootBack = grsclient.synGetGrsUrl(GrsBuildInfo.SERVICE_NAME, ROOT_BACK_KEY);
        if (!TextUtils.isEmpty(urlRootBack)) {
            rootUrls.add(urlRootBack);
        } else {
            Log.e(LOG_TAG, "grs get url is empty, countryCode="
                    + (mainBaseInfo == null ? null : mainBaseInfo.getSerCountry()));
            rootUrls.add("");
        }
        return rootUrls;
    }

    /**
     * The null check runs under the class lock, so concurrent first callers create a single
     * secondary client. Later calls keep it even when given another context.
     */
    public static synchronized void initSecondaryClient(Context context) {
        if (secondaryClient != null) {
            return;
        }
        GrsUrlHelper.context = context;
        secondaryBaseInfo = new GrsBaseInfo();
        String countryCode = GrsApp.getInstance().getIssueCountryCode(context);
        secondaryBaseInfo.setSerCountry(countryCode);
        secondaryClient = new GrsClient(context, secondaryBaseInfo);
    }

    /**
     * Same one-time creation for the main client; both init methods lock the class, so they also
     * serialize with each other.
     */
    public static synchronized void initMainClient(Context context) {
        if (mainClient != null) {
            return;
        }
        GrsUrlHelper.context = context;
        mainBaseInfo = new GrsBaseInfo();
        String countryCode = GrsApp.getInstance().getIssueCountryCode(context);
        mainBaseInfo.setSerCountry(countryCode);
        mainClient = new GrsClient(context, mainBaseInfo);
    }

    /**
     * Builds a new client on each call with the upper-cased country, so "cn" becomes "CN". An
     * empty or null code returns null.
     */
    public synchronized static GrsClient newClientForCountry(Context context, String countryCode) {
        GrsUrlHelper.context = context;
        GrsClient grsClient;
        if (TextUtils.isEmpty(countryCode)) {
            Log.e(LOG_TAG, "grsClient not initialized!");
            return null;
        }
        GrsBaseInfo baseInfo = new GrsBaseInfo();
        baseInfo.setSerCountry(countryCode.toUpperCase(Locale.ENGLISH));
        grsClient = new GrsClient(context, baseInfo);
        return grsClient;
    }
}
