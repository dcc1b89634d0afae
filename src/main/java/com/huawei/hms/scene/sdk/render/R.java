package com.huawei.hms.scene.sdk.render;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int graphics_backend = 0x7f04023c;

        private attr() {
        }
    }

    public static final class id {
        public static final int gles = 0x7f090185;

        public static final int value = 0x7f0904e6;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] RenderView = {
            0x7f04023c
        };

        public static final int RenderView_graphics_backend = 0;

        private styleable() {
        }
    }
}
