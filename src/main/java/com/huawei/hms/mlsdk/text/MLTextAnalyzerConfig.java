package com.huawei.hms.mlsdk.text;

/**
 * What the on-device text recognizer is asked for: its mode (one picture or a stream of frames)
 * and the language of the text.
 */
public class MLTextAnalyzerConfig {
    private final int ocrMode;

    private final String language;

    private MLTextAnalyzerConfig(int ocrMode, String language) {
        this.ocrMode = ocrMode;
        this.language = language;
    }

    public int getOcrMode() {
        return ocrMode;
    }

    public String getLanguage() {
        return language;
    }

    public static class Builder {
        private int ocrMode = MLTextAnalyzerSetting.OCR_DETECT_MODE;

        private String language = "en";

        public Builder setOcrMode(int ocrMode) {
            this.ocrMode = ocrMode;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public MLTextAnalyzerConfig build() {
            return new MLTextAnalyzerConfig(ocrMode, language);
        }
    }
}
