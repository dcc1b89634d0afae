// Stands in for the request of the services app's connection check; it carries nothing.
package com.huawei.hms.support.api.entity.core;

import com.huawei.hms.core.aidl.IMessageEntity;

public class CheckConnectInfo implements IMessageEntity {
}
