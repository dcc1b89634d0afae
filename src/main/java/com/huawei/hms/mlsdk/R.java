package com.huawei.hms.mlsdk;

/**
 * Resource identifiers.
 */
public final class R {
    private R() {
    }

    public final static class string {
        private string() {
        }

        public final static int hms_apk_not_installed_hints = 0x7f1000d7;

        public final static int hms_spoof_hints = 0x7f1000dc;

        public final static int hms_is_spoof = 0x7f1000db;

        public final static int hms_bindfaildlg_message = 0x7f1000d8;

        public final static int hms_bindfaildlg_title = 0x7f1000d9;

        public final static int hms_confirm = 0x7f1000da;

        public final static int common_huawei_services_unknown_issue = 0x7f100081;

        public final static int app_name = 0x7f100036;
    }

    public final static class color {
        private color() {
        }

        public final static int emui_color_gray_10 = 0x7f0600b6;

        public final static int emui_color_gray_7 = 0x7f0600b7;

        public final static int emui_color_gray_1 = 0x7f0600b5;
    }

    public final static class layout {
        private layout() {
        }

        public final static int activity_endisable_service = 0x7f0c0036;
    }

    public final static class id {
        private id() {
        }

        public final static int enable_service_text = 0x7f09012b;
    }

    public final static class style {
        private style() {
        }

        public final static int Base_Translucent = 0x7f110128;
    }
}
