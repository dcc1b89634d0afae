// Stands in for the services app's record of a sub-app (an app id acting inside the host app).
package com.huawei.hms.support.api.client;

public class SubAppInfo {
    private final String subAppID;

    public SubAppInfo(String subAppID) {
        this.subAppID = subAppID;
    }

    public SubAppInfo(SubAppInfo other) {
        this.subAppID = other.subAppID;
    }

    public String getSubAppID() {
        return subAppID;
    }
}
