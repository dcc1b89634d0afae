/*
 * Checks MLFrame's format conversion and the analyzer's lost-frame count under Robolectric, so
 * that Bitmap, ImageFormat and SparseArray work in a plain JVM test. Each test builds its own
 * frames and shares no state with the others. The last test depends on call order: one frame is
 * fed through obtainPicture, and getFrameExtra is then asked about later frames relative to that
 * fed frame.
 */
package com.huawei.hms.mlsdk.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/**
 * Frame conversions the analyzers rely on: YV12 bytes become NV21 keeping size and rotation, a
 * bitmap frame gets its property from the bitmap, a frame converts once; frames lost between fed
 * frames.
 */
@RunWith(RobolectricTestRunner.class)
public class MLFrameTest {

    @Test
    public void yv12BytesConvertToNv21KeepingSizeAndRotation() {
        // 4x2: 8 luminance bytes, then a V plane and a U plane of 2 bytes each
        byte[] yv12 = {1, 2, 3, 4, 5, 6, 7, 8, 20, 21, 30, 31};
        MLFrame.FrameProperty property = new MLFrame.FrameProperty.FramePropertyBuilder()
                .setFormat(ImageFormat.YV12).setWidth(4).setHeight(2).setRotation(MLFrame.FrameProperty.ROTATION_90)
                .build();
        MLFrame frame = MLFrame.createFromByteBuffer(ByteBuffer.wrap(yv12), property);

        // The two flags select the conversion, and the result is expected to be the same frame
        // rewritten in place, which is why the next line checks identity rather than equality.
        MLFrame converted = frame.convertFormat(false, true);

        assertSame(frame, converted);
        // The 8 luminance bytes stay put; YV12 stores the V plane {20, 21} and then the U plane
        // {30, 31}, while NV21 interleaves V and U per pair, giving 20, 30, 21, 31.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 20, 30, 21, 31}, converted.getRawByteBuffer().array());
        assertEquals(ImageFormat.NV21, converted.getProperty().getFormat());
        assertEquals(4, converted.getProperty().getWidth());
        assertEquals(2, converted.getProperty().getHeight());
        assertEquals(MLFrame.FrameProperty.ROTATION_90, converted.getProperty().getRotation());
    }

    @Test
    public void bitmapFrameTakesItsPropertyFromTheBitmapOnce() {
        MLFrame frame = MLFrame.createFromBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        // A bitmap frame starts without a property; it is only built by the first convertFormat
        // call.
        assertNull(frame.getProperty());

        frame.convertFormat(false, true);
        MLFrame.FrameProperty property = frame.getProperty();

        assertEquals(30, property.getWidth());
        assertEquals(20, property.getHeight());
        assertEquals(MLFrame.FrameProperty.ROTATION_0, property.getRotation());
        // A second conversion with the other flag values must not rebuild the property: the same
        // object has to come back.
        frame.convertFormat(true, false);
        assertSame(property, frame.getProperty());
    }

    @Test
    public void frameExtraCountsTheFramesLostSinceTheLastFedFrame() {
        // An empty result is enough here, because only the frame bookkeeping is checked.
        MLAnalyzer<Integer> analyzer = new MLAnalyzer<Integer>() {
            @Override
            public SparseArray<Integer> analyseFrame(MLFrame frame) {
                return new SparseArray<>();
            }
        };
        // The transactor does nothing; it is set before any frame is fed, and the counts are read
        // from getFrameExtra rather than from results.
        analyzer.setTransactor(new MLAnalyzer.MLTransactor<Integer>() {
            @Override
            public void transactResult(MLAnalyzer.MLResult<Integer> result) {
            }

            @Override
            public void destroy() {
            }
        });
        MLFrame first = frame(3);
        // Nothing has been fed yet, so index 3 reports no lost frames.
        assertEquals(0, analyzer.getFrameExtra(first).getLostFrames());
        analyzer.obtainPicture(first);

        MLFrame.Info.Extra extra = analyzer.getFrameExtra(frame(7));

        assertEquals(7, extra.getFrameId());
        // The last fed index is 3 and this one is 7, so indexes 4, 5 and 6 were skipped: 7 - 3 - 1
        // = 3.
        assertEquals(3, extra.getLostFrames());
        // An index behind the last fed one gives 0, not a negative count.
        assertEquals(0, analyzer.getFrameExtra(frame(2)).getLostFrames());
    }

    /**
     * A 2 × 2 bitmap keeps the frame small; only the index set on it matters to the tests.
     */
    private static MLFrame frame(int index) {
        MLFrame frame = MLFrame.createFromBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        frame.setIndex(index);
        return frame;
    }
}
