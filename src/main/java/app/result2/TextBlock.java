package app.result2;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/**
 * One block of a text result: its lines, bounding box and type string, exposed through getters
 * with no setters.
 */
public class TextBlock {
    @KeepOriginal
    private List<TextLine> lines;
    @KeepOriginal
    private BoundingBox box;
    @KeepOriginal
    private String type;

    public BoundingBox getBox() {
        return box;
    }

    public String getType() {
        return type;
    }

    public List<TextLine> getLines() {
        return lines;
    }
}
