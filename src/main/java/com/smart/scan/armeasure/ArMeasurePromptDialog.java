package com.smart.scan.armeasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.smart.scan.R;
import com.smart.scan.os.AppContext;

/**
 * The prompt that AR measuring can't run on this device. The AR screens show it as they close,
 * so it is a dialog-themed screen of its own, started from the application; its button closes it.
 */
public class ArMeasurePromptDialog extends Activity {

    public static void show(boolean autoShow) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, ArMeasurePromptDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ar_measure_prompt);
        setFinishOnTouchOutside(false);
        findViewById(R.id.btn_ar_prompt_ok).setOnClickListener(v -> finish());
    }
}
