// Stands in for the SDK's report of kit apis the services app can't serve. No kit is in this
// build, so a kit api is as available as the services app itself: its result carries the services
// app's availability code for the api's context.
package com.huawei.hms.common.api;

import com.huawei.hms.api.ApiAvailability;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.HuaweiApi;

public class AvailabilityException extends Exception {

    public ConnectionResult getConnectionResult(HuaweiApi<?> api) {
        return new ConnectionResult(ApiAvailability.getInstance().getAvailabilityCode(api.getContext()), null);
    }

    public ConnectionResult getConnectionResult(HuaweiApiCallable callable) {
        return getConnectionResult(callable.getHuaweiApi());
    }
}
