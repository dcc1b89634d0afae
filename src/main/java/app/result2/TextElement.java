package app.result2;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * Leaf of the text result tree: one element's text, language and confidence, with getters
 * returning the fields as stored.
 */
public class TextElement {
    @KeepOriginal
    private String text;
    @KeepOriginal
    private float confidence;
    @KeepOriginal
    private String language;

    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }

    public float getConfidence() {
        return confidence;
    }
}
