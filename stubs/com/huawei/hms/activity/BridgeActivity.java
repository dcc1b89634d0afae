// Stands in for the SDK's bridge screen, which runs a resolution of the services app's UI (named by
// class in the intent) and returns its result. The resolutions are not in this build, so the
// screen ends at once, cancelled.
package com.huawei.hms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BridgeActivity extends Activity {
    public static final String EXTRA_DELEGATE_CLASS_NAME = "intent.extra.DELEGATE_CLASS_OBJECT";

    public static Intent getIntentStartBridgeActivity(Activity activity, String delegateClassName) {
        return getIntentStartBridgeActivity((Context) activity, delegateClassName);
    }

    public static Intent getIntentStartBridgeActivity(Context context, String delegateClassName) {
        Intent intent = new Intent(context, BridgeActivity.class);
        intent.putExtra(EXTRA_DELEGATE_CLASS_NAME, delegateClassName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
