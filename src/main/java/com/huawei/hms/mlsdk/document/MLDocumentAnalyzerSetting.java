/*
 * Holds the two values the document analyzer's createAnalyzer reads, built only through Builder.
 * The builder starts with an empty language list and the ARBITRARY corner type, and create()
 * passes its current values to a new setting.
 */
package com.huawei.hms.mlsdk.document;

import com.huawei.hms.mlsdk.text.MLTextAnalyzerSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the cloud document analyzer: the languages of the text and the kind of corner
 * points asked for.
 */
public class MLDocumentAnalyzerSetting {
    private final List<String> languages;

    private final String coordsType;

    private MLDocumentAnalyzerSetting(List<String> languages, String coordsType) {
        this.languages = languages;
        this.coordsType = coordsType;
    }

    public List<String> getLanguageList() {
        return languages;
    }

    public String getCoordsType() {
        return coordsType;
    }

    public static class Builder {
        private List<String> languages = new ArrayList<>();

        private String coordsType = MLTextAnalyzerSetting.ARBITRARY;

        public Builder setLanguageList(List<String> languages) {
            // A null list becomes an empty one, and a given list is copied, so later changes to
            // the caller's list don't reach the builder.
            this.languages = languages == null ? new ArrayList<String>() : new ArrayList<>(languages);
            return this;
        }

        /**
         * The value is stored as it comes and is what getCoordsType returns; nothing checks it
         * against the known types.
         */
        public Builder setBorderType(String coordsType) {
            this.coordsType = coordsType;
            return this;
        }

        public MLDocumentAnalyzerSetting create() {
            // The builder's own list is handed over, so two create() calls with no setter between
            // them give settings sharing one list.
            return new MLDocumentAnalyzerSetting(languages, coordsType);
        }
    }
}
