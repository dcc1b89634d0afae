package com.huawei.hms.ml.common.ocr;

import java.util.List;

/**
 * A block of the text module's answer: its lines.
 */
public class TextBlockParcel {
    private final List<LineParcel> lines;

    public TextBlockParcel(List<LineParcel> lines) {
        this.lines = lines;
    }

    public List<LineParcel> getLines() {
        return lines;
    }
}
