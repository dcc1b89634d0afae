// Stands in for the answer of the services app to a raw (Bundle) request: its status code and
// body.
package com.huawei.hms.support.api.client;

import android.os.Bundle;

public class BundleResult {
    private final int resultCode;

    private final Bundle data;

    public BundleResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
