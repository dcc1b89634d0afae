// Stands in for the disconnect request to the services app: the scopes and apis let go of.
package com.huawei.hms.support.api.entity.core;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.List;

public class DisconnectInfo implements IMessageEntity {
    private final List<Scope> scopeList;

    private final List<String> apiNameList;

    public DisconnectInfo(List<Scope> scopeList, List<String> apiNameList) {
        this.scopeList = scopeList;
        this.apiNameList = apiNameList;
    }
}
