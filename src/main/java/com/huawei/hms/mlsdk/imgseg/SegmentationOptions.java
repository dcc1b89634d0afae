/*
 * Immutable segmentation settings, a type, an exact flag and a mode, created only through the
 * Builder. equals and hashCode both cover all three fields, which lets equal settings act as part
 * of a map key.
 */
package com.huawei.hms.mlsdk.imgseg;

import java.util.Arrays;

public class SegmentationOptions {

    /**
     * Mode values for the Builder; setMode stores any int without checking it against these.
     */
    public static final int MODE_BACKGROUND = 2;

    public static final int MODE_FOREGROUND = 1;

    public static final int MODE_NONE = 0;

    private final boolean exact;

    private final int mode;

    private final int type;

    public static class Builder {

        /**
         * Defaults when a setter is not called: exact on, mode 0 (MODE_NONE), type 0.
         */
        private boolean exact = true;

        private int mode = 0;

        private int type = 0;

        public SegmentationOptions build() {
            // Each build copies the current values into a new object, so one Builder can produce
            // several options.
            return new SegmentationOptions(this.type, this.exact, this.mode);
        }

        public Builder setType(int i) {
            this.type = i;
            return this;
        }

        public Builder setExact(boolean z) {
            this.exact = z;
            return this;
        }

        public Builder setMode(int i) {
            this.mode = i;
            return this;
        }
    }

    public int getType() {
        return this.type;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isExact() {
        return this.exact;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SegmentationOptions)) {
            return false;
        }
        SegmentationOptions segmentationOptions = (SegmentationOptions) obj;
        // All three fields must match; hashCode hashes the same three, keeping them consistent, so
        // type 0, exact true, mode 1 equals any other options built that way.
        if (segmentationOptions.type == this.type && segmentationOptions.exact == this.exact && segmentationOptions.mode == this.mode) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.type), Boolean.valueOf(this.exact), Integer.valueOf(this.mode)});
    }

    private SegmentationOptions(int i, boolean z, int i2) {
        this.type = i;
        this.exact = z;
        this.mode = i2;
    }
}
