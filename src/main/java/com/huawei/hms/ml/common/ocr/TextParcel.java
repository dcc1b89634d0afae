package com.huawei.hms.ml.common.ocr;

import java.util.List;

/**
 * The text module's answer: the whole text and its blocks.
 */
public class TextParcel {
    private final String text;

    private final List<TextBlockParcel> blocks;

    public TextParcel(String text, List<TextBlockParcel> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public List<TextBlockParcel> getBlocks() {
        return blocks;
    }

    public String getText() {
        return text;
    }
}
