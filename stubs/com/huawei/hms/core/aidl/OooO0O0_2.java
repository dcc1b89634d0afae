// Stands in for the request header of the services app's AIDL: who asks (app id, package, SDK
// version, session) and for which apis.
package com.huawei.hms.core.aidl;

import java.util.List;

public class OooO0O0_2 implements IMessageEntity {
    private final String appId;

    private final String packageName;

    private final int sdkVersion;

    private final String sessionId;

    private List<String> apiNameList;

    public OooO0O0_2(String appId, String packageName, int sdkVersion, String sessionId) {
        this.appId = appId;
        this.packageName = packageName;
        this.sdkVersion = sdkVersion;
        this.sessionId = sessionId;
    }

    /** Sets the api names. */
    public void OooO0oO(List<String> apiNameList) {
        this.apiNameList = apiNameList;
    }
}
