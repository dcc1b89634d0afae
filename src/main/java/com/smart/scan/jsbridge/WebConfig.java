/*
 * Holds the switches an H5 page is opened with (status bar look, title bar, long-press handling,
 * common parameters, a header string, a statistics mark and a JSON extras string) and converts
 * them between forms. A config is built with create() or with a constructor that reads a string
 * map or a Gson JsonObject, then adjusted with chainable setters that return this. Extras are
 * stored as one JSON text, and the extras helpers parse that text, change it and write it back as
 * text on each call. The Parcelable part writes and reads every field in one fixed order so a
 * config can be passed inside a Parcel.
 */
package com.smart.scan.jsbridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;
import com.smart.scan.library.util.ConvertUtils;
import com.smart.scan.library.util.GsonUtils;
import com.smart.scan.os.AppContext;

import java.util.Map;

/**
 * H5页面开关配置
 */
@NotProguard
public class WebConfig implements Parcelable {

    // 是否沉浸式状态栏
    public boolean immersiveStatusBar = true;
    // 状态栏颜色
    public String statusBarColor = "#ffffff";
    // 状态栏字体颜色false白色true黑色
    public boolean statusBarFontDark = false;
    // 是否显示默认标题栏
    public boolean showTitleBar = false;
    // 标题文字
    public String title = "";
    // 自动根据页面标题设置标题栏文字
    public boolean autoTitle = false;
    // 禁止系统长按，默认禁止
    public boolean forbidSysLongClick = true;
    // 附加公共参数
    public boolean appendCommonParams = true;
    /**
     * Free-form header string, copied as-is by both constructors and the parcel; nothing in this
     * class parses it.
     */
    public String header;
    // 统计标记
    public String statisticsType;
    // 额外数据
    public String extras;

    /**
     * Same as new WebConfig(); lets a setter chain start in a single expression.
     */
    public static WebConfig create() {
        return new WebConfig();
    }

    //是否显示沉浸状态栏，未指定则默认显示
    public static boolean isImmersiveStatusBar(WebConfig config) {
        // A null config counts as true; otherwise the field decides.
        return config == null || config.immersiveStatusBar;
    }

    //状态栏字体是否深色，未指定则默认深色
    public static boolean isStatusBarFontDark(WebConfig config) {
        // Returns true for a null config even though a new config holds false in this field, so a
        // missing config and a default one give different answers.
        return config == null || config.statusBarFontDark;
    }

    public WebConfig() {

    }

    /**
     * Only keys present in the map overwrite a field, so missing keys keep the declared defaults
     * and a null map leaves every default. Boolean keys go through ConvertUtils.parseBoolean with
     * the field's own default as the second argument; string keys are copied directly, so a key
     * mapped to null stores null.
     */
    public WebConfig(Map<String, String> params) {
        if (params == null) {
            return;
        }
        if (params.containsKey("immersiveStatusBar")) {
            immersiveStatusBar = ConvertUtils.parseBoolean(params.get("immersiveStatusBar"), true);
        }
        if (params.containsKey("statusBarColor")) {
            statusBarColor = params.get("statusBarColor");
        }
        if (params.containsKey("statusBarFontDark")) {
            statusBarFontDark = ConvertUtils.parseBoolean(params.get("statusBarFontDark"), false);
        }
        if (params.containsKey("showTitleBar")) {
            showTitleBar = ConvertUtils.parseBoolean(params.get("showTitleBar"), false);
        }
        if (params.containsKey("title")) {
            title = params.get("title");
        }
        if (params.containsKey("autoTitle")) {
            autoTitle = ConvertUtils.parseBoolean(params.get("autoTitle"), false);
        }
        if (params.containsKey("forbidSysLongClick")) {
            forbidSysLongClick = ConvertUtils.parseBoolean(params.get("forbidSysLongClick"), true);
        }
        if (params.containsKey("appendCommonParams")) {
            appendCommonParams = ConvertUtils.parseBoolean(params.get("appendCommonParams"), true);
        }
        if (params.containsKey("header")) {
            header = params.get("header");
        }
        if (params.containsKey("statisticsType")) {
            statisticsType = params.get("statisticsType");
        }
        if (params.containsKey("extras")) {
            extras = params.get("extras");
        }
    }

    /**
     * Uses the same per-key rule as the map constructor, but values are read with Gson's
     * getAsBoolean and getAsString. Each present key's JSON type must therefore fit its field,
     * because Gson throws otherwise and nothing here catches it.
     */
    public WebConfig(com.google.gson.JsonObject object) {
        if (object == null) {
            return;
        }
        if (object.has("immersiveStatusBar")) {
            immersiveStatusBar = object.get("immersiveStatusBar").getAsBoolean();
        }
        if (object.has("statusBarColor")) {
            statusBarColor = object.get("statusBarColor").getAsString();
        }
        if (object.has("statusBarFontDark")) {
            statusBarFontDark = object.get("statusBarFontDark").getAsBoolean();
        }
        if (object.has("showTitleBar")) {
            showTitleBar = object.get("showTitleBar").getAsBoolean();
        }
        if (object.has("title")) {
            title = object.get("title").getAsString();
        }
        if (object.has("autoTitle")) {
            autoTitle = object.get("autoTitle").getAsBoolean();
        }
        if (object.has("forbidSysLongClick")) {
            forbidSysLongClick = object.get("forbidSysLongClick").getAsBoolean();
        }
        if (object.has("appendCommonParams")) {
            appendCommonParams = object.get("appendCommonParams").getAsBoolean();
        }
        if (object.has("header")) {
            header = object.get("header").getAsString();
        }
        if (object.has("statisticsType")) {
            statisticsType = object.get("statisticsType").getAsString();
        }
        if (object.has("extras")) {
            extras = object.get("extras").getAsString();
        }
    }

    public WebConfig setImmersiveStatusBar(boolean immersiveStatusBar) {
        this.immersiveStatusBar = immersiveStatusBar;
        return this;
    }

    public WebConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public WebConfig setStatusBarFontDark(boolean statusBarFontDark) {
        this.statusBarFontDark = statusBarFontDark;
        return this;
    }

    public WebConfig setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public WebConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 使用字符串资源设置标题
     */
    public WebConfig setTitle(int resId) {
        // Resolves the text once, through the app context, when this is called. An unknown id
        // makes Android's Resources throw.
        this.title = AppContext.get().getString(resId);
        return this;
    }

    public WebConfig setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
        return this;
    }

    public WebConfig setForbidSysLongClick(boolean forbidSysLongClick) {
        this.forbidSysLongClick = forbidSysLongClick;
        return this;
    }

    public WebConfig setAppendCommonParams(boolean appendCommonParams) {
        this.appendCommonParams = appendCommonParams;
        return this;
    }

    public WebConfig setHeader(String header) {
        this.header = header;
        return this;
    }

    public WebConfig setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
        return this;
    }

    public WebConfig setExtras(String extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Takes alternating key, value arguments, and null, empty or odd-length input changes nothing.
     * Example: ("from", "scan", "id", "7") becomes the text {"from":"scan","id":"7"}, and a
     * repeated key keeps its last value. The result replaces any existing extras instead of
     * merging with them.
     */
    public WebConfig setExtras(String... params) {
        if (params == null || params.length <= 0 || params.length % 2 != 0) {
            return this;
        } else {
            com.google.gson.JsonObject extras = new com.google.gson.JsonObject();
            for (int i = 0; i < params.length - 1; i += 2) {
                if (i < params.length && i + 1 < params.length) {
                    extras.addProperty(params[i], params[i + 1]);
                }
            }
            return setExtras(extras);
        }
    }

    /**
     * A null object is ignored and the current extras stay; otherwise extras become the object's
     * JSON text.
     */
    public WebConfig setExtras(com.google.gson.JsonObject extras) {
        if (extras != null) {
            this.extras = extras.toString();
        }
        return this;
    }

    /**
     * Merges one pair into the existing extras: the stored text is parsed, the key is added or
     * replaced, and the whole object is written back. Empty extras, or a parse that yields null,
     * start from an empty object. Every call parses the text again.
     */
    public WebConfig addExtra(String key, String value) {
        com.google.gson.JsonObject extras = null;
        if (!TextUtils.isEmpty(this.extras)) {
            extras = GsonUtils.fromJson(this.extras, com.google.gson.JsonObject.class);
        }
        if (extras == null) {
            extras = new com.google.gson.JsonObject();
        }
        extras.addProperty(key, value);
        return setExtras(extras);
    }

    public String getExtras() {
        return extras;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    /**
     * Returns "" when extras or key is empty, when the key is absent, when its value is JSON null,
     * or when parsing or reading throws; any exception is printed and swallowed. Number values
     * come back through getAsString, so {"n":3} gives "3", while a nested object or array makes
     * getAsString throw and also ends in "".
     */
    public String getExtra(String key) {
        if (TextUtils.isEmpty(extras) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            com.google.gson.JsonObject object = GsonUtils.fromJson(extras, com.google.gson.JsonObject.class);
            if (object != null && object.has(key) && !object.get(key).isJsonNull()) {
                return object.get(key).getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String toString() {
        return "WebConfig{" +
                "immersiveStatusBar=" + immersiveStatusBar +
                ", statusBarColor=" + statusBarColor +
                ", statusBarFontDark=" + statusBarFontDark +
                ", showTitleBar=" + showTitleBar +
                ", title='" + title + '\'' +
                ", forbidSysLongClick=" + forbidSysLongClick +
                ", addCommonParams=" + appendCommonParams +
                ", header=" + header +
                ", statisticsType=" + statisticsType +
                ", extras=" + extras +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field. Booleans go out as one
        // byte, 1 or 0, and strings go through writeString, which also carries null.
        dest.writeByte(this.immersiveStatusBar ? (byte) 1 : (byte) 0);
        dest.writeString(this.statusBarColor);
        dest.writeByte(this.statusBarFontDark ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTitleBar ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeByte(this.autoTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forbidSysLongClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.appendCommonParams ? (byte) 1 : (byte) 0);
        dest.writeString(this.header);
        dest.writeString(this.statisticsType);
        dest.writeString(this.extras);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, and any nonzero byte reads as true. A
     * new field must be added at the same position in both methods.
     */
    protected WebConfig(Parcel in) {
        this.immersiveStatusBar = in.readByte() != 0;
        this.statusBarColor = in.readString();
        this.statusBarFontDark = in.readByte() != 0;
        this.showTitleBar = in.readByte() != 0;
        this.title = in.readString();
        this.autoTitle = in.readByte() != 0;
        this.forbidSysLongClick = in.readByte() != 0;
        this.appendCommonParams = in.readByte() != 0;
        this.header = in.readString();
        this.statisticsType = in.readString();
        this.extras = in.readString();
    }

    /**
     * Parcelable requires this for unparceling; it delegates to the Parcel constructor.
     */
    public static final Creator<WebConfig> CREATOR = new Creator<WebConfig>() {
        @Override
        public WebConfig createFromParcel(Parcel source) {
            return new WebConfig(source);
        }

        @Override
        public WebConfig[] newArray(int size) {
            return new WebConfig[size];
        }
    };
}
