// Stands in for the request side of a services-app client: what a request to the services app
// takes from the client (its identity, session, apis and bound core service).
package com.huawei.hms.support.api.client;

import android.content.Context;

import com.huawei.hms.core.aidl.IAIDLInvoke;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.List;

public interface ApiClient {
    Context getContext();

    String getPackageName();

    String getAppID();

    String getCpID();

    String getSessionId();

    SubAppInfo getSubAppInfo();

    String getTransportName();

    IAIDLInvoke getService();

    List<String> getApiNameList();

    List<Scope> getScopes();

    List<PermissionInfo> getPermissionInfos();

    boolean isConnected();
}
