package com.huawei.hms.ml.common.ocr;

import android.os.Bundle;

/**
 * What the text module is asked for: the mode, the language and the app's meta data.
 */
public class TextDetectorOptionsParcel {
    private final int ocrMode;

    private final String language;

    private final Bundle metaData;

    public TextDetectorOptionsParcel(int ocrMode, String language, Bundle metaData) {
        this.ocrMode = ocrMode;
        this.language = language;
        this.metaData = metaData;
    }

    public int getOcrMode() {
        return ocrMode;
    }

    public String getLanguage() {
        return language;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
