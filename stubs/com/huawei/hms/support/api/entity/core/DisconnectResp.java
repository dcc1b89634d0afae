// Stands in for the services app's answer to a disconnect request; it carries nothing.
package com.huawei.hms.support.api.entity.core;

import com.huawei.hms.core.aidl.IMessageEntity;

public class DisconnectResp implements IMessageEntity {
}
