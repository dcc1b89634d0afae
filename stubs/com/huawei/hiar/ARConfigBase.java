package com.huawei.hiar;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): a session configuration. */
public class ARConfigBase {
    public enum FocusMode {
        FIXED_FOCUS,
        AUTO_FOCUS
    }

    long enableItem;
    FocusMode focusMode = FocusMode.FIXED_FOCUS;

    public void setEnableItem(long item) {
        enableItem = item;
    }

    public void setFocusMode(FocusMode mode) {
        focusMode = mode;
    }
}
