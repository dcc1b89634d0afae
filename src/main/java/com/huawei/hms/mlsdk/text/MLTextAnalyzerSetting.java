package com.huawei.hms.mlsdk.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Settings of a text analyzer. On the device: the language (the mode is one picture at a time).
 * In the cloud: the service version (1 text, 2 document), the languages, the kind of corner
 * points asked for and whether an access token must be set. Settings with equal values are equal
 * (they key the analyzer caches).
 */
public class MLTextAnalyzerSetting {
    /** One picture at a time. */
    public static final int OCR_DETECT_MODE = 1;

    /** Four corner points of the (possibly slanted) text. */
    public static final String ARBITRARY = "ARBITRARY";

    /** Corner points of the polygon around the text. */
    public static final String NGON = "NGON";

    private final String language;

    private final int version;

    private final List<String> languages;

    private final String coordsType;

    private final boolean needsAccessToken;

    private MLTextAnalyzerSetting(Builder builder) {
        this.language = builder.language;
        this.version = builder.version;
        this.languages = Collections.unmodifiableList(new ArrayList<>(builder.languages));
        this.coordsType = builder.coordsType;
        this.needsAccessToken = builder.needsAccessToken;
    }

    public int getOcrMode() {
        return OCR_DETECT_MODE;
    }

    public String getLanguage() {
        return language;
    }

    public int getVersion() {
        return version;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getCoordsType() {
        return coordsType;
    }

    public boolean needsAccessToken() {
        return needsAccessToken;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MLTextAnalyzerSetting)) {
            return false;
        }
        MLTextAnalyzerSetting that = (MLTextAnalyzerSetting) other;
        return version == that.version && needsAccessToken == that.needsAccessToken
                && Objects.equals(language, that.language) && languages.equals(that.languages)
                && Objects.equals(coordsType, that.coordsType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(language, version, languages, coordsType, needsAccessToken);
    }

    public static class Builder {
        private String language = "en";

        private int version = 1;

        private List<String> languages = new ArrayList<>();

        private String coordsType = ARBITRARY;

        private boolean needsAccessToken;

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        /**
         * 1: the text service, 2: the document service.
         */
        public Builder setVersion(int version) {
            if (version != 1 && version != 2) {
                throw new IllegalArgumentException("Invalid version: " + version);
            }
            this.version = version;
            return this;
        }

        public Builder setLanguageList(List<String> languages) {
            this.languages = languages == null ? new ArrayList<String>() : languages;
            return this;
        }

        public Builder setCoordsType(String coordsType) {
            if (!ARBITRARY.equals(coordsType) && !NGON.equals(coordsType)) {
                throw new IllegalArgumentException("Invalid coordinates type: " + coordsType);
            }
            this.coordsType = coordsType;
            return this;
        }

        public Builder setNeedsAccessToken(boolean needsAccessToken) {
            this.needsAccessToken = needsAccessToken;
            return this;
        }

        public MLTextAnalyzerSetting create() {
            return new MLTextAnalyzerSetting(this);
        }
    }
}
