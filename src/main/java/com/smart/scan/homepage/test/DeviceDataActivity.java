/*
 * Shows a debug list of key/value lines for either device identifiers or app configuration, chosen
 * by the SHOW_TYPE intent extra. onCreate reads the extra before setupRecyclerView, which sets the
 * title and hands the JsonObject from buildInfoForType to InfoAdapter. The adapter turns each key
 * into one row, in insertion order, and appends the value to the key's text.
 */
package com.smart.scan.homepage.test;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.smart.scan.R;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.ui.widget.TitleBar;
import com.smart.scan.library.util.ChannelUtils;
import com.smart.scan.library.util.MetaDataUtils;
import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppContext;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataActivity extends ImmersiveActivity {
    /**
     * Intent extra key whose value should be DEVICE_INFO or APP_INFO; any other value, or no
     * extra, leaves the title as the layout sets it and the list empty.
     */
    public static final String SHOW_TYPE = "showType";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String APP_INFO = "appInfo";
    /**
     * Null until onCreate reads it; updateTitle and buildInfoForType compare it with
     * TextUtils.equals, which accepts null.
     */
    private String showType;

    private void updateTitle() {
        TitleBar titleBar = findView(R.id.title);
        if (TextUtils.equals(showType, DEVICE_INFO)) {
            titleBar.setTitle("设备信息");
        } else if (TextUtils.equals(showType, APP_INFO)) {
            titleBar.setTitle("应用信息");
        }
    }

    /**
     * Each key carries its own trailing separator so the adapter can print key and value side by
     * side without adding text.
     */
    private @NonNull JsonObject buildAppInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("包名: ", "com.tomato.scan");
        jsonObject.addProperty("应用名: ", AppConfig.APP_NAME);
        jsonObject.addProperty("外部版本号: ", "1.0.0");
        // Stored as a number; the adapter's getAsString turns it into the text 10000.
        jsonObject.addProperty("内部版本号: ", 10000);
        jsonObject.addProperty("渠道: ", ChannelUtils.getChannel());
        jsonObject.addProperty("包构建id: ", "000");
        jsonObject.addProperty("包构建时间: ", "20240307_1546");

        // Group marker: the key starts with a newline so the row opens with a blank line, and the
        // empty value makes the adapter show the key alone; every group below is bracketed by a
        // start and an end marker.
        jsonObject.addProperty("\n---------- 用户中心 start ----------", "");
        jsonObject.addProperty("ACCOUNT_MID: ", AppConfig.ACCOUNT_MID);
        jsonObject.addProperty("ACCOUNT_UCKEY: ", AppConfig.getAccountUcKey());
        jsonObject.addProperty("ACCOUNT_UCAES: ", AppConfig.getAccountUcAes());
        jsonObject.addProperty("ACCOUNT_UCAESIV: ", AppConfig.getAccountUcAesIv());
        jsonObject.addProperty("---------- 用户中心 end ----------", "");

        jsonObject.addProperty("\n---------- 武林榜 start ----------", "");
        // These two values come from manifest meta-data read through the application context
        // rather than from AppConfig.
        jsonObject.addProperty("WLB_PROJECT_NAME: ", MetaDataUtils.getString(AppContext.getContext(), "WLB_PROJECT_NAME"));
        jsonObject.addProperty("WLB_APP_KEY: ", MetaDataUtils.getString(AppContext.getContext(), "WLB_APPKEY"));
        jsonObject.addProperty("---------- 武林榜 end ----------", "");

        jsonObject.addProperty("\n---------- 留言板 start ----------", "");
        jsonObject.addProperty("FEEDBACK_APPID: ", AppConfig.FEEDBACK_APPID);
        jsonObject.addProperty("FEEDBACK_KEY: ", AppConfig.FEEDBACK_KEY);
        jsonObject.addProperty("---------- 留言板 end ----------", "");

        jsonObject.addProperty("\n---------- 升级 start ----------", "");
        jsonObject.addProperty("UPGRADE_APP_KEY: ", AppConfig.UPGRADE_APP_KEY);
        jsonObject.addProperty("---------- 升级 end ----------", "");

        jsonObject.addProperty("\n---------- 友盟 start ----------", "");
        jsonObject.addProperty("UMENG_KEY: ", AppConfig.UMENG_KEY);
        jsonObject.addProperty("UM_MESSAGE_SECRET: ", AppConfig.UM_MESSAGE_SECRET);
        jsonObject.addProperty("---------- 友盟 end ----------", "");

        jsonObject.addProperty("\n---------- 微信 start ----------", "");
        jsonObject.addProperty("WX_APPID: ", AppConfig.WX_APPID);
        jsonObject.addProperty("---------- 微信 end ----------", "");

        return jsonObject;
    }

    /**
     * Returns null for an unknown showType; InfoAdapter treats null like an empty object and shows
     * no rows.
     */
    private @Nullable JsonObject buildInfoForType() {
        if (TextUtils.equals(showType, DEVICE_INFO)) {
            return buildDeviceInfo();
        } else if (TextUtils.equals(showType, APP_INFO)) {
            return buildAppInfo();
        } else {
            return null;
        }
    }

    private @NonNull JsonObject buildDeviceInfo() {
        JsonObject jsonObject = new JsonObject();

        // Each value is read from PhoneUtil every time the screen is built; nothing is cached in
        // this class.
        jsonObject.addProperty("50uuid: ", PhoneUtil.getUuid());
        jsonObject.addProperty("50oaid: ", PhoneUtil.getOaid());
        jsonObject.addProperty("imei: ", com.smart.scan.library.phone.PhoneUtil.getImei());
        jsonObject.addProperty("50uid: ", PhoneUtil.getUid());
        jsonObject.addProperty("androidId: ", PhoneUtil.getAndroidId());
        jsonObject.addProperty("mac: ", PhoneUtil.getMac());
        jsonObject.addProperty("imsi: ", com.smart.scan.library.phone.PhoneUtil.getImsi());

        return jsonObject;
    }

    /**
     * updateTitle runs first, so the title follows showType even when the list ends up empty.
     */
    private void setupRecyclerView() {
        updateTitle();
        RecyclerView recyclerView = findView(R.id.rv_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(new InfoAdapter(getApplicationContext(), buildInfoForType()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_data);
        // Must be read before setupRecyclerView, since both the title and the list content depend
        // on it.
        showType = getIntent().getStringExtra(SHOW_TYPE);
        setupRecyclerView();
    }

    private static class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {

        /**
         * Keys in the JsonObject's iteration order, which for Gson is insertion order, so rows
         * follow the order of the addProperty calls.
         */
        private List<String> items = new ArrayList<>();
        private Context context;
        private JsonObject info;

        public InfoAdapter(Context context, JsonObject info) {
            this.context = context;
            this.info = info;
            // With a null or empty object, items stays empty, getItemCount returns 0, and
            // onBindViewHolder never reaches the null info field.
            if (info != null && info.keySet().size() > 0) {
                items.addAll(this.info.keySet());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
            String nameInfo = items.get(position);
            // The value is looked up again by key rather than stored with the row; for a group
            // marker it is the empty string.
            String info = this.info.get(nameInfo).getAsString();
            holder.titleView.setText(nameInfo);
            // Example: key "ACCOUNT_MID: " with value "x" shows "ACCOUNT_MID: x", while a marker
            // key with value "" shows only the key.
            if (!TextUtils.isEmpty(info)) {
                holder.titleView.append(info);
            }
        }

        @NonNull
        @Override
        public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row uses the shared single-line layout, and only its tv_title view is filled.
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_func_line, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class InfoViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public InfoViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
