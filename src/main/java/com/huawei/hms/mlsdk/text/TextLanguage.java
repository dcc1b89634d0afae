package com.huawei.hms.mlsdk.text;

/**
 * A language found in recognised text (a language code such as "en"). Two are equal when their
 * codes are.
 */
public class TextLanguage {
    private final String language;

    public TextLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextLanguage && java.util.Objects.equals(language, ((TextLanguage) other).language);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(language);
    }

    @Override
    public String toString() {
        return language;
    }
}
