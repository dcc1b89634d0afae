package com.huawei.hms.mlsdk.dynamic;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099829;
        public static final int emui_color_gray_10 = 2131099830;
        public static final int emui_color_gray_7 = 2131099831;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131296555;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492918;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755062;
        public static final int hms_bindfaildlg_message = 2131755224;
        public static final int hms_bindfaildlg_title = 2131755225;
        public static final int hms_confirm = 2131755226;

        private string() {
        }
    }
}
