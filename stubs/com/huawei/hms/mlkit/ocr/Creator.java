// Stand-in for the text module's creator (com.huawei.hms.mlkit.ocr.Creator, loaded by name by the ML
// SDK from the services app's text module, which can't be had here). Its recognizer lays the frame's
// text out from what stands out of the background (regions.ImageRegions): blocks, lines and words
// with their boxes, corners and contrast as confidence. It reads no characters: a word's text is one
// '?' per glyph found.
package com.huawei.hms.mlkit.ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.ocr.ElementParcel;
import com.huawei.hms.ml.common.ocr.IRemoteTextCreator;
import com.huawei.hms.ml.common.ocr.IRemoteTextRecognizerDelegate;
import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.mlkit.FramePixels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import regions.ImageRegions;

/**
 * The recognizer lays out text only from the regions that ImageRegions finds in the pixels;
 * initial ignores its context and options, loads nothing and always returns 0, so starting this
 * module cannot fail. Each block, line and word is tagged with the requested language exactly as
 * it was passed in.
 */
public class Creator extends IRemoteTextCreator.Stub {
    @Override
    public IRemoteTextRecognizerDelegate newRemoteTextRecognizerDelegate() {
        return new Recognizer();
    }

    static final class Recognizer extends IRemoteTextRecognizerDelegate.Stub {
        private volatile boolean loaded;

        @Override
        public int initial(IObjectWrapper context, TextDetectorOptionsParcel options) {
            loaded = true;
            return 0;
        }

        @Override
        public TextParcel detect(Bundle metaData, TextDetectorFrameParcel frame, TextDetectorOptionsParcel options) {
            if (!loaded) {
                return null;
            }
            ImageRegions image = FramePixels.read(frame.bitmap, frame.bytes, frame.width, frame.height);
            String language = options.getLanguage();
            List<TextBlockParcel> blocks = new ArrayList<>();
            StringBuilder all = new StringBuilder();
            List<ImageRegions.Block> found = image.text();
            for (int b = 0; b < found.size(); b++) {
                List<LineParcel> lines = new ArrayList<>();
                List<ImageRegions.Line> blockLines = found.get(b).lines;
                for (int l = 0; l < blockLines.size(); l++) {
                    ImageRegions.Line line = blockLines.get(l);
                    List<ElementParcel> words = new ArrayList<>();
                    for (List<ImageRegions.Region> glyphs : line.words) {
                        ImageRegions.Region box = ImageRegions.Region.union(glyphs);
                        words.add(new ElementParcel(ImageRegions.wordText(glyphs), rect(box), corners(box),
                                box.contrast(), language));
                    }
                    String text = line.text();
                    lines.add(new LineParcel(text, rect(line.box), corners(line.box), line.box.contrast(), language, b,
                            l, words));
                    if (all.length() > 0) {
                        all.append('\n');
                    }
                    all.append(text);
                }
                blocks.add(new TextBlockParcel(lines));
            }
            return new TextParcel(all.toString(), blocks);
        }

        @Override
        public int unloadModel() {
            loaded = false;
            return 0;
        }

        private static Rect rect(ImageRegions.Region box) {
            return new Rect(box.left, box.top, box.right, box.bottom);
        }

        private static List<Point> corners(ImageRegions.Region box) {
            return Arrays.asList(new Point(box.left, box.top), new Point(box.right, box.top),
                    new Point(box.right, box.bottom), new Point(box.left, box.bottom));
        }
    }
}
