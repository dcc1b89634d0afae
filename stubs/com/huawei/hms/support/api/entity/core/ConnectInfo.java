// Stands in for the connect request to the services app: the apis and scopes asked for, the
// app's signing fingerprint and the sub-app id.
package com.huawei.hms.support.api.entity.core;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.List;

public class ConnectInfo implements IMessageEntity {
    private final List<String> apiNameList;

    private final List<Scope> scopeList;

    private final String fingerprint;

    private final String subAppID;

    public ConnectInfo(List<String> apiNameList, List<Scope> scopeList, String fingerprint, String subAppID) {
        this.apiNameList = apiNameList;
        this.scopeList = scopeList;
        this.fingerprint = fingerprint;
        this.subAppID = subAppID;
    }
}
