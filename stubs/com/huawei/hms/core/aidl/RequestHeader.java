// Stands in for the request header of the services app's AIDL: who asks (app id, package, SDK
// version, session) and for which apis.
package com.huawei.hms.core.aidl;

import java.util.List;

public class RequestHeader implements IMessageEntity {
    private final String appId;

    private final String packageName;

    private final int sdkVersion;

    private final String sessionId;

    private List<String> apiNameList;

    public RequestHeader(String appId, String packageName, int sdkVersion, String sessionId) {
        this.appId = appId;
        this.packageName = packageName;
        this.sdkVersion = sdkVersion;
        this.sessionId = sessionId;
    }

    /** Sets the api names. */
    public void setApiNameList(List<String> apiNameList) {
        this.apiNameList = apiNameList;
    }
}
