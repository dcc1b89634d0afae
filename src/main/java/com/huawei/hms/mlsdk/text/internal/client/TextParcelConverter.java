/*
 * Converts between the SDK's frame and result types and the parcel types exchanged with the remote
 * recognizer. Outbound, toFrameParcel copies a frame's size, rotation, format, pixel bytes and
 * bitmap into a parcel. Inbound, toBlockMap pools the lines of every block, regroups them by block
 * id and line id, and toBlock turns each group into a Block through toLine and toElement. A
 * block's corners come from computeGroupVertexes, which maps every line into the frame of the
 * first line, takes the min/max box there and rotates it back, so tilted text gets a tilted
 * rectangle. The block's axis-aligned bounds come from unionBounds.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.ElementParcel;
import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.TextLanguage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

final class TextParcelConverter {

    /**
     * Builds an axis-aligned box over every vertex of every line, in image coordinates; for
     * example, lines with corners reaching (2,3) and (10,8) give Rect(2,3,10,8). With no lines,
     * the result keeps the start values MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE.
     */
    static Rect unionBounds(List<MLText.TextLine> lines) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (MLText.TextLine line : lines) {
            Point[] points = line.getVertexes();
            for (Point point : points) {
                minX = Math.min(minX, point.x);
                maxX = Math.max(maxX, point.x);
                minY = Math.min(minY, point.y);
                maxY = Math.max(maxY, point.y);
            }
        }
        return new Rect(minX, minY, maxX, maxY);
    }

    /**
     * Does the inverse of alignVertexes: it takes a box expressed in the root line's rotated
     * frame, rotates its four corners by the root line's angle, and shifts them by the root line's
     * first vertex. The corners come out in the order minX/minY, maxX/minY, maxX/maxY, minX/maxY
     * of the aligned box.
     */
    private static Point[] rotateRectangle(int minX, int minY, int maxX, int maxY, MLText.TextLine rootLine) {
        int rotateCenterX = rootLine.getVertexes()[0].x;
        int rotateCenertY = rootLine.getVertexes()[0].y;
        // Rotation angle of the root line
        double sinA = Math.sin(Math.toRadians(rootLine.getRotatingDegree()));
        double cosA = Math.cos(Math.toRadians(rootLine.getRotatingDegree()));
        // Rotate the aligned rectangle back into the original coordinate system
        Point[] points = new Point[]{new Point(minX, minY), new Point(maxX, minY), new Point(maxX, maxY),
                new Point(minX, maxY),};
        for (int i = 0; i < 4; i++) {
            int pointx = points[i].x;
            int pointy = points[i].y;
            // Rotates by +A; with a 90 degree root line, (5,0) becomes (0,5) before the offset.
            // The int casts truncate toward zero, so a corner can move by up to one pixel.
            points[i].x = (int) (pointx * cosA - pointy * sinA);
            points[i].y = (int) (pointx * sinA + pointy * cosA);
            // move back to the start point of the root line
            points[i].offset(rotateCenterX, rotateCenertY);
        }
        return points;
    }

    // Map the coordinates of the current line onto a coordinate system with the
    // rootLine as the X-axis
    private static Point[] alignVertexes(MLText.TextLine subLine, MLText.TextLine rootLine) {
        // Find the starting point coordinates of the root line as the origin of the new
        // coordinate system
        int rootStartX = rootLine.getVertexes()[0].x;
        int rootStartY = rootLine.getVertexes()[0].y;
        double sinA = Math.sin(Math.toRadians(rootLine.getRotatingDegree()));
        double cosA = Math.cos(Math.toRadians(rootLine.getRotatingDegree()));
        Point[] subVertexes = subLine.getVertexes();
        // Each vertex is copied, so the offset and rotation never move the line's own Point
        // objects.
        Point[] newVertes = new Point[subVertexes.length];
        for (int i = 0; i < subVertexes.length; i++) {
            newVertes[i] = new Point(subVertexes[i].x, subVertexes[i].y);
            newVertes[i].offset(-rootStartX, -rootStartY);
            // do the rotation.
            int pointx = newVertes[i].x;
            int pointy = newVertes[i].y;
            // Rotates by -A, the inverse of rotateRectangle; with a 90 degree root line, the
            // vertex (0,5), five pixels below the start, maps to (5,0), which lies on the new
            // X-axis.
            newVertes[i].x = (int) (pointx * cosA + pointy * sinA);
            newVertes[i].y = (int) (-pointx * sinA + pointy * cosA);
        }
        return newVertes;
    }

    /**
     * Conversion function: frame → TextDetectorFrameParcel
     *
     * @param frame origin frame data
     * @return Returns the compiled TextDetectorFrameParcel data
     */
    public static TextDetectorFrameParcel toFrameParcel(MLFrame frame) {
        // Only the frame's properties, bytes and bitmap are copied. The bytes are the buffer's
        // backing array, so they are shared rather than copied, and they stay null when the frame
        // has no buffer. The bitmap is passed along whether or not bytes were set.
        TextDetectorFrameParcel frameParcel = new TextDetectorFrameParcel();
        MLFrame.FrameProperty property = frame.getProperty();
        frameParcel.width = property.getWidth();
        frameParcel.height = property.getHeight();
        frameParcel.rotation = property.getRotation();
        frameParcel.format = property.getFormat();
        ByteBuffer byteBuffer = frame.getByteBuffer();
        if (byteBuffer != null) {
            frameParcel.bytes = byteBuffer.array();
        }
        frameParcel.bitmap = frame.getRawBitmap();
        return frameParcel;
    }

    /**
     * Each word gets a one-item language list built from the parcel's language; missing corners
     * yield an empty vertex array through toPointArray.
     */
    static MLText.Word toElement(ElementParcel elementParcel) {
        List<TextLanguage> languages = new ArrayList<>();
        languages.add(new TextLanguage(elementParcel.getLanguage()));
        Point[] elementVertexes = toPointArray(elementParcel.getCorners());
        MLText.Word element = new MLText.Word(elementParcel.getText(), elementParcel.getRect(), languages,
                elementVertexes, elementParcel.getConfidence());
        return element;
    }

    /**
     * Words keep the parcel's element order; the line's text, rect and confidence are taken from
     * the parcel as they are, not rebuilt from its words.
     */
    static MLText.TextLine toLine(LineParcel lineParcel) {
        List<TextLanguage> languages = new ArrayList<>();
        languages.add(new TextLanguage(lineParcel.getLanguage()));
        List<ElementParcel> elementParcels = lineParcel.getElements();
        List<MLText.Word> elements = new ArrayList<>();
        for (ElementParcel elementParcel : elementParcels) {
            MLText.Word element = toElement(elementParcel);
            elements.add(element);
        }
        Point[] lineVertexes = toPointArray(lineParcel.getCorners());
        MLText.TextLine line = new MLText.TextLine(lineParcel.getText(), lineParcel.getRect(), languages, elements,
                lineVertexes, lineParcel.getConfidence());
        return line;
    }

    /**
     * Computes the bounding rectangle of a list of lines, aligned to the first line.
     */
    static Point[] computeGroupVertexes(List<MLText.TextLine> lines) {
        // An empty list gives no corners at all instead of a box.
        if (lines.size() == 0) {
            return new Point[]{};
        }
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        // The first line sets the origin and angle for the whole group, and each line's vertices,
        // the first line's included, are mapped into that frame. The min/max box found here is
        // therefore tight along the first line's direction rather than along the image axes.
        for (int i = 0; i < lines.size(); i++) {
            MLText.TextLine line = lines.get(i);
            // aligned to
            Point[] aligned = alignVertexes(line, lines.get(0));
            // now aligned[0] start from the [0,0] point
            for (int j = 0; j < aligned.length; j++) {
                minX = Math.min(minX, aligned[j].x);
                maxX = Math.max(maxX, aligned[j].x);
                minY = Math.min(minY, aligned[j].y);
                maxY = Math.max(maxY, aligned[j].y);
            }
        }
        // Rotates the box back into image coordinates; for example, an unrotated first line
        // starting at (10,20) with an aligned extent of 0..50 by 0..12 gives corners (10,20),
        // (60,20), (60,32) and (10,32).
        Point[] aligned = rotateRectangle(minX, minY, maxX, maxY, lines.get(0));
        return aligned;
    }

    /**
     * lines may be null. Grouped by Blocks
     */
    static MLText.Block toBlock(SparseArray<LineParcel> lines) {
        // Null or empty input yields a null block rather than an empty one.
        if (lines == null || lines.size() == 0) {
            return null;
        }
        StringBuilder allLinesText = new StringBuilder();
        List<TextLanguage> languages = new ArrayList<>();
        List<MLText.TextLine> lineresses = new ArrayList<>();
        int size = lines.size();
        float confidencesTotal = 0.0f;
        // SparseArray keeps its keys sorted, so lines are read in ascending line-id order whatever
        // order they arrived in.
        for (int i = 0; i < size; i++) {
            LineParcel lineParcel = lines.valueAt(i);
            MLText.TextLine line = toLine(lineParcel);
            lineresses.add(line);
            confidencesTotal += lineParcel.getConfidence();
            // Line texts are joined with newlines and no trailing separator; one language entry is
            // added per line, duplicates included.
            if (allLinesText.length() > 0) {
                allLinesText.append("\n");
            }
            allLinesText.append(line.getStringValue());
            languages.add(new TextLanguage(lineParcel.getLanguage()));
        }
        // Vertxes is a rectangular computed from lineresses that may be rotated.
        Point[] vertexes = computeGroupVertexes(lineresses);
        Rect frameBounds = unionBounds(lineresses);
        // Confidence is the plain mean of the line confidences; for example, lines at 0.9 and 0.7
        // give 0.8. size is at least one here, so the division is defined.
        MLText.Block block = new MLText.Block(allLinesText.toString(), frameBounds, languages, lineresses,
                vertexes, confidencesTotal / size);
        return block;
    }

    /**
     * References are copied into a new array, but the Point objects stay shared with the list;
     * null or empty input gives an empty array.
     */
    static Point[] toPointArray(List<Point> points) {
        if (points != null && points.size() > 0) {
            Point[] pp = new Point[points.size()];
            for (int i = 0; i < points.size(); i++) {
                pp[i] = points.get(i);
            }
            return pp;
        } else {
            return new Point[]{};
        }
    }

    static SparseArray<MLText.Block> toBlockMap(TextParcel textParcel) {
        // A missing result, or one with no blocks, gives an empty map, so callers can iterate
        // without null checks.
        if (textParcel == null || textParcel.getBlocks() == null || textParcel.getBlocks().size() == 0) {
            return new SparseArray();
        }
        // key is the blockId
        SparseArray<SparseArray<LineParcel>> blockIdLineMap = new SparseArray<>();
        List<TextBlockParcel> textBlockParcels = textParcel.getBlocks();
        List<LineParcel> lines = new ArrayList<>();
        // Incoming block boundaries are dropped; lines are pooled and regrouped by the block id
        // each line carries, so lines from several parcels with the same id merge into one block.
        for (TextBlockParcel textBlockParcel : textBlockParcels) {
            List<LineParcel> lineParcels = textBlockParcel.getLines();
            if (lineParcels == null || lineParcels.size() == 0) {
                continue;
            }
            lines.addAll(lineParcels);
        }
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            LineParcel lineParcel = lines.get(i);
            SparseArray<LineParcel> lineresses = blockIdLineMap.get(lineParcel.getBlockId());
            if (lineresses == null) {
                lineresses = new SparseArray<>();
                blockIdLineMap.append(lineParcel.getBlockId(), lineresses);
            }
            // A second line with the same block id and line id replaces the earlier one.
            lineresses.append(lineParcel.getLineId(), lineParcel);
        }
        // block map
        SparseArray<MLText.Block> jsonText = new SparseArray<>(blockIdLineMap.size());
        for (int i = 0; i < blockIdLineMap.size(); i++) {
            jsonText.append(blockIdLineMap.keyAt(i), TextParcelConverter.toBlock(blockIdLineMap.valueAt(i)));
        }
        return jsonText;
    }
}
