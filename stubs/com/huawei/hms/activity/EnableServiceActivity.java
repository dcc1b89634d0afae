// Stands in for the SDK's screen that asks the user to enable the disabled services app (its UI,
// whose layout is not in this build); it ends at once.
package com.huawei.hms.activity;

import android.app.Activity;
import android.os.Bundle;

public class EnableServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
