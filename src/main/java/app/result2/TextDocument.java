package app.result2;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/**
 * Top of a text result tree: blocks hold lines, lines hold elements, and the document also carries
 * full text and language.
 */
public class TextDocument {
    @KeepOriginal
    private List<TextBlock> blocks;
    @KeepOriginal
    private String language;
    @KeepOriginal
    private String text;

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getBlocks() {
        return blocks;
    }
}
