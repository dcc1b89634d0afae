// Stands in for the client of one kit's api (account, push, ...) served by the services app; no
// kit is in this build. It knows the context it was made for.
package com.huawei.hms.common;

import android.content.Context;

public class HuaweiApi<TOption> {
    private final Context context;

    public HuaweiApi(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
