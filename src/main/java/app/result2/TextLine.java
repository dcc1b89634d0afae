package app.result2;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/**
 * One line within a text block: its elements, text, language and type. getElements returns the
 * stored list itself, so callers share it with this object.
 */
public class TextLine {
    @KeepOriginal
    private List<TextElement> elements;
    @KeepOriginal
    private String text;
    @KeepOriginal
    private String language;
    @KeepOriginal
    private String type;

    public String getText() {
        return text;
    }

    public List<TextElement> getElements() {
        return elements;
    }

    public String getLanguage() {
        return language;
    }

    public String getType() {
        return type;
    }
}
