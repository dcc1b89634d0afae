package com.huawei.hms.scene.sdk.ux.base;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int graphics_backend = 2130969148;

        private attr() {
        }
    }

    public static final class id {
        public static final int gles = 2131296645;
        public static final int value = 2131297510;

        private id() {
        }
    }

    public static final class styleable {
        public static final int RenderView_graphics_backend = 0;
        public static final int[] RenderView = {R.attr.graphics_backend};

        private styleable() {
        }
    }
}
