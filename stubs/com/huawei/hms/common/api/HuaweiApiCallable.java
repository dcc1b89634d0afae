// Stands in for a call of a kit's api (HuaweiApi) served by the services app; no kit is in this
// build.
package com.huawei.hms.common.api;

import com.huawei.hms.common.HuaweiApi;

public class HuaweiApiCallable {
    private final HuaweiApi<?> huaweiApi;

    public HuaweiApiCallable(HuaweiApi<?> huaweiApi) {
        this.huaweiApi = huaweiApi;
    }

    public HuaweiApi<?> getHuaweiApi() {
        return huaweiApi;
    }
}
