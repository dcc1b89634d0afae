package com.huawei.hms.ml.common.ocr;

import java.util.List;

/**
 * The text module's answer: the whole text (OooO0o()) and its blocks (OooO0O0()).
 */
public class TextParcel {
    private final String text;

    private final List<TextBlockParcel> blocks;

    public TextParcel(String text, List<TextBlockParcel> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public List<TextBlockParcel> OooO0O0() {
        return blocks;
    }

    public String OooO0o() {
        return text;
    }
}
