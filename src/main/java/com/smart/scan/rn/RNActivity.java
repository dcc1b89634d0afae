package com.smart.scan.rn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.ui.widget.TitleBar;
import com.smart.scan.library.util.DensityUtil;
import com.smart.scan.library.util.GsonUtils;
import com.smart.scan.os.AppContext;

import java.util.Collections;

/**
 * An RN page: the RN host with the app's package (ScanPackage, which registers ScanModule) for
 * the page of the given type. The page's extras (pageTag and others) are its parameters.
 */
public class RNActivity extends ImmersiveActivity {

    private static final String KEY_TYPE = "key_type";
    private static final String KEY_EXTRAS = "key_extras";

    private ReactApplicationContext reactContext;
    private JsonObject params;

    public static void start(String statisticsType, JsonObject extras) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, RNActivity.class);
        intent.putExtra(KEY_TYPE, statisticsType);
        intent.putExtra(KEY_EXTRAS, extras == null ? null : extras.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersive = false;
        super.onCreate(savedInstanceState);
        params = GsonUtils.fromJson(getIntent().getStringExtra(KEY_EXTRAS), JsonObject.class);
        reactContext = new ReactApplicationContext(this);
        new CatalystInstance(reactContext, Collections.singletonList(new ScanPackage()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getPageType());
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(48)));
        setContentView(root);
    }

    /**
     * The type of RN page, as the opener named it ("" without one).
     */
    public String getPageType() {
        String type = getIntent().getStringExtra(KEY_TYPE);
        return TextUtils.isEmpty(type) ? "" : type;
    }

    /**
     * The page's parameter under the key, from the extras it was opened with; null without one.
     */
    public String getParam(String key) {
        return params == null ? null : GsonUtils.getString(params, key, null);
    }

    /**
     * The page's react context; its RN host (getCatalystInstance) is how the page's JavaScript
     * reaches the native modules and hears their events.
     */
    public ReactApplicationContext getReactContext() {
        return reactContext;
    }
}
