// Stands in for the services app's answer to the notice request: a status code and the intent of
// the notice screen to show, if any.
package com.huawei.hms.support.api.entity.core;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;

public class JosGetNoticeResp implements IMessageEntity {
    private int statusCode;

    private Intent noticeIntent;

    public int getStatusCode() {
        return statusCode;
    }

    public Intent getNoticeIntent() {
        return noticeIntent;
    }
}
