package com.huawei.hms.mlsdk.common;

/**
 * Entry to all resources.
 */
public final class R {
    private R() {}

    /**
     * 颜色
     */
    public static final class color {
        private color() {}

        public static final int emui_color_gray_1 = 0x7f0600b5;

        public static final int emui_color_gray_10 = 0x7f0600b6;

        public static final int emui_color_gray_7 = 0x7f0600b7;
    }

    /**
     * Int-type IDs.
     */
    public static final class id {
        private id() {}

        public static final int enable_service_text = 0x7f09012b;
    }

    /**
     * Layouts.
     */
    public static final class layout {
        private layout() {}

        public static final int activity_endisable_service = 0x7f0c0036;
    }

    /**
     * Strings.
     */
    public static final class string {
        private string() {}

        public static final int hms_apk_not_installed_hints = 0x7f1000d7;

        public static final int hms_bindfaildlg_message = 0x7f1000d8;

        public static final int hms_bindfaildlg_title = 0x7f1000d9;

        public static final int hms_confirm = 0x7f1000da;

        public static final int hms_is_spoof = 0x7f1000db;

        public static final int hms_spoof_hints = 0x7f1000dc;
    }

    /**
     * Styles.
     */
    public static final class style {
        private style() {}

        public static final int Base_Translucent = 0x7f110128;
    }
}
