/*
 * Converts corner lists to Android geometry and tokens to TextLanguage. Each IntRange is read as a
 * point, with getMin as x and getMax as y. Coordinates are multiplied by scale before use.
 */
package app.geometry;

import android.graphics.Point;
import android.graphics.Rect;

import app.model.IntRange;
import app.text.Token;

import com.huawei.hms.mlsdk.text.TextLanguage;

import java.util.ArrayList;
import java.util.List;

public class TextGeometryUtils {
    public static List<Point> toPoints(List<IntRange> cornerPoint, float scale) {
        List<Point> points = new ArrayList<>();
        if (cornerPoint != null && !cornerPoint.isEmpty()) {
            for (int i = 0; i < cornerPoint.size(); i++) {
                IntRange point = cornerPoint.get(i);
                // The cast truncates toward zero, unlike toRect's rounding, so 2.9 becomes 2.
                points.add(new Point((int) (point.getMin() * scale), (int) (point.getMax() * scale)));
            }
        }
        return points;
    }

    public static Rect toRect(List<IntRange> cornerPoint, float scale) {
        if (cornerPoint != null && cornerPoint.size() > 0) {
            // The extremes start at opposite ends of the int range, so the first point always
            // replaces them.
            int xStart = Integer.MAX_VALUE;
            int xEnd = Integer.MIN_VALUE;
            int yStart = Integer.MAX_VALUE;
            int yEnd = Integer.MIN_VALUE;
            for (int i = 0; i < cornerPoint.size(); i++) {
                IntRange point = cornerPoint.get(i);
                xStart = Math.min(point.getMin(), xStart);
                yStart = Math.min(point.getMax(), yStart);
                xEnd = Math.max(point.getMin(), xEnd);
                yEnd = Math.max(point.getMax(), yEnd);
            }
            // Example: points (10,20) and (30,5) at scale 0.5 give Rect(5, 3, 15, 10), since 2.5
            // rounds up to 3.
            return new Rect(Math.round(xStart * scale), Math.round(yStart * scale),
                    Math.round(xEnd * scale), Math.round(yEnd * scale));
        }
        // A null or empty list gives null, unlike toPoints, which returns an empty list.
        return null;
    }

    public static TextLanguage toOcrText(Token token) {
        // A null token, null text or empty text all give null.
        if (token != null && token.getText() != null && !token.getText().isEmpty()) {
            return new TextLanguage(token.getText());
        }
        return null;
    }
}
