/*
 * Tests TextParcelConverter's static conversions from OCR parcels into MLText objects. toBlockMap
 * is given a parcel whose parcel blocks mix lines with different block ids, and it must key the
 * result by those ids. toLine followed by computeGroupVertexes is checked on a single line turned
 * 90 degrees. The line helper builds axis-aligned lines whose corners run clockwise from top-left
 * in screen coordinates.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.mlsdk.text.MLText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How the text module's answer becomes MLText blocks: lines regrouped by their block id in line
 * order, block text and confidence from its lines, corners aligned to the first line's slope.
 */
@RunWith(RobolectricTestRunner.class)
public class TextParcelConverterTest {

    @Test
    public void linesAreRegroupedByBlockIdInLineOrder() {
        // The lines are given out of order and spread over the parcel's two blocks, so grouping
        // must follow the block ids (7 and 2) and then sort by line id (0, 1).
        LineParcel second = line("world", 7, 1, 0.6f, 0, 20, 50, 30);
        LineParcel first = line("hello", 7, 0, 0.8f, 0, 0, 40, 10);
        LineParcel other = line("alone", 2, 0, 0.5f, 100, 0, 140, 10);
        TextParcel parcel = new TextParcel("", Arrays.asList(
                new TextBlockParcel(Arrays.asList(second, other)), new TextBlockParcel(Collections.singletonList(first))));

        SparseArray<MLText.Block> blocks = TextParcelConverter.toBlockMap(parcel);

        assertEquals(2, blocks.size());
        MLText.Block block = blocks.get(7);
        assertEquals("hello\nworld", block.getStringValue());
        // The block confidence is the mean of its lines': (0.8 + 0.6) / 2 = 0.7.
        assertEquals(0.7f, block.getConfidence(), 1e-6);
        // The border is the union of the line boxes: (0, 0, 40, 10) with (0, 20, 50, 30) gives (0,
        // 0, 50, 30).
        assertEquals(new Rect(0, 0, 50, 30), block.getBorder());
        assertArrayEquals(new Point[] {new Point(0, 0), new Point(50, 0), new Point(50, 30), new Point(0, 30)},
                block.getVertexes());
        assertEquals("alone", blocks.get(2).getStringValue());
    }

    @Test
    public void blockCornersFollowTheSlopeOfItsFirstLine() {
        // a line written downwards: its top edge runs from (10, 10) to (10, 50), 90 degrees
        LineParcel line = new LineParcel("down", new Rect(0, 10, 10, 50),
                Arrays.asList(new Point(10, 10), new Point(10, 50), new Point(0, 50), new Point(0, 10)), 1f, "en", 0, 0,
                Collections.emptyList());
        MLText.TextLine converted = TextParcelConverter.toLine(line);
        // The top edge runs dx = 0, dy = 40, which is 90 degrees in screen coordinates, where y
        // grows downwards.
        assertEquals(90f, converted.getRotatingDegree(), 1e-4);

        Point[] corners = TextParcelConverter.computeGroupVertexes(Collections.singletonList(converted));

        // the rotation back truncates towards zero, so a corner may move by a pixel
        Point[] expected = {new Point(10, 10), new Point(10, 50), new Point(0, 50), new Point(0, 10)};
        // Each coordinate may be off by one pixel, matching the truncation noted above.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].x, corners[i].x, 1);
            assertEquals(expected[i].y, corners[i].y, 1);
        }
    }

    /**
     * Corners are listed as top-left, top-right, bottom-right, bottom-left; the language and empty
     * element list are fixed because only text, ids, confidence and box are checked.
     */
    private static LineParcel line(String text, int blockId, int lineId, float confidence, int left, int top,
            int right, int bottom) {
        List<Point> corners = Arrays.asList(new Point(left, top), new Point(right, top), new Point(right, bottom),
                new Point(left, bottom));
        return new LineParcel(text, new Rect(left, top, right, bottom), corners, confidence, "en", blockId, lineId,
                Collections.emptyList());
    }
}
