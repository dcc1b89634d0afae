// Stands in for the callback of the SDK's foreground bus: a resolution screen's error or result.
package com.huawei.hms.activity.internal;

import android.app.Activity;
import android.content.Intent;

public interface BusResponseCallback {
    BusResponseResult innerError(Activity activity, int resultCode, String errMessage);

    BusResponseResult succeedReturn(Activity activity, int resultCode, Intent data);
}
