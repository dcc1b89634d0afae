/*
 * Gives callers a narrow handle on a BridgeWebFragment: title bar visibility, callbacks, closing,
 * reloading, status bar mode and bar colors are all forwarded to the fragment. Each call sits
 * behind a null check, so a bridge without a fragment does nothing. It also keeps a ready flag
 * that only setReady changes and isReady reports.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

public class WebJsBridge {

    /**
     * Starts false, and nothing in this class sets it except setReady.
     */
    protected boolean ready = false;
    protected BridgeWebFragment fragment;

    public WebJsBridge(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 设置titleBar可见性
     *
     * @param visible true：可见
     */
    public void setTitleBarVisible(boolean visible) {
        if (fragment != null) {
            fragment.setTitleBarVisible(visible);
        }
    }

    /**
     * 回调通知
     */
    public void callback(String type, com.google.gson.JsonObject data) {
        if (fragment != null) {
            fragment.callback(type, data);
        }
    }

    /**
     * 关闭页面
     */
    public void closePage() {
        // Read into a local first so the null check and the use see the same reference.
        Fragment fragment = this.fragment;
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // Finishes the whole hosting Activity, not only the fragment.
                activity.finish();
            }
        }
    }

    /**
     * 刷新页面
     * <p>
     * 参考 {@link BridgeWebFragment#reload()}
     */
    public void refresh() {
        if (fragment != null) {
            fragment.reload();
        }
    }

    public Activity getActivity() {
        Fragment fragment = this.fragment;
        return fragment == null ? null : fragment.getActivity();
    }

    /**
     * 当前页面是否准备就绪
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 将页面的状态栏模式设为 3
     */
    public void setStatusBarMode() {
        if (fragment != null) {
            fragment.setStatusBarMode(3);
        }
    }

    /**
     * 获取状态栏模式，没有页面时返回 1
     */
    public int getStatusBarMode() {
        return fragment == null ? 1 : fragment.getStatusBarMode();
    }

    /**
     * 设置状态栏和标题栏背景色
     *
     * @param statusBarColor 状态栏颜色 #00ff00，为空时不设置
     * @param titleBarColor  标题栏颜色 #00ff00，为空时不设置
     */
    public void setBarColors(String statusBarColor, String titleBarColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read. Because the
        // status color is applied first, a bad status value such as "#zz" also skips the title
        // color. The exception is caught and printed.
        try {
            if (fragment != null) {
                if (!TextUtils.isEmpty(statusBarColor)) {
                    fragment.setStatusBarColor(Color.parseColor(statusBarColor));
                }
                if (!TextUtils.isEmpty(titleBarColor)) {
                    fragment.setTitleBarColor(Color.parseColor(titleBarColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
