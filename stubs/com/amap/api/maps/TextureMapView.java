// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: the map view. It
// draws its map: a plain ground (light for the normal map, dark green for satellite), the polygons,
// lines, markers and texts added to it, a scale bar when asked, and the logo. No tiles are loaded.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's view, which renders the map with OpenGL, this stub is a plain View painted in
 * onDraw. So onResume, onPause and onLowMemory do nothing, and onDestroy only clears the overlays
 * and blocks a pending load callback. Every marker is the same blue pin whatever its options, and
 * each text sits centred on its point. The saved state keeps only the camera's target and zoom, so
 * a restored map loses its tilt and bearing. The loaded callback comes on the next main-loop turn,
 * not after any map is drawn.
 */
public class TextureMapView extends View {

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this, options == null ? null : options.getCamera());
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The map is loaded once the main thread gets to it, if the privacy consent was given
     * (MapsInitializer); then its loaded listener is called.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_lat")) {
            map.restoreCamera(new CameraPosition(
                    new LatLng(savedInstanceState.getDouble("amap_lat"), savedInstanceState.getDouble("amap_lng")),
                    savedInstanceState.getFloat("amap_zoom"), 0f, 0f));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && MapsInitializer.isPrivacyAgreed()) {
                map.loaded();
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            CameraPosition camera = map.getCameraPosition();
            outState.putDouble("amap_lat", camera.target.latitude);
            outState.putDouble("amap_lng", camera.target.longitude);
            outState.putFloat("amap_zoom", camera.zoom);
        }
    }

    public void onDestroy() {
        destroyed = true;
        map.markers.clear();
        map.polylines.clear();
        map.polygons.clear();
        map.texts.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean satellite = map.getMapType() == AMap.MAP_TYPE_SATELLITE;
        canvas.drawColor(satellite ? Color.rgb(52, 74, 56) : Color.rgb(242, 239, 233));
        Projection projection = map.getProjection();

        paint.setStyle(Paint.Style.FILL);
        for (Polygon polygon : new ArrayList<>(map.polygons)) {
            PolygonOptions o = polygon.getOptions();
            Path path = path(projection, o.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(o.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
            paint.setColor(o.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        for (Polyline line : new ArrayList<>(map.polylines)) {
            PolylineOptions o = line.getOptions();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(o.getWidth());
            paint.setColor(o.getColor());
            canvas.drawPath(path(projection, o.getPoints(), false), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : new ArrayList<>(map.markers)) {
            PointF p = projection.toScreen(marker.getOptions().getPosition());
            paint.setColor(Color.rgb(59, 69, 239));
            paint.setStrokeWidth(4f);
            canvas.drawCircle(p.x, p.y - 24, 16, paint);
            canvas.drawLine(p.x, p.y - 24, p.x, p.y, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y - 24, 6, paint);
        }
        for (Text text : new ArrayList<>(map.texts)) {
            TextOptions o = text.getOptions();
            PointF p = projection.toScreen(o.getPosition());
            paint.setTextSize(o.getFontSize());
            float w = paint.measureText(o.getText());
            paint.setColor(o.getBackgroundColor());
            canvas.drawRect(new RectF(p.x - w / 2 - 6, p.y - o.getFontSize(), p.x + w / 2 + 6, p.y + 8), paint);
            paint.setColor(o.getFontColor());
            canvas.drawText(o.getText(), p.x - w / 2, p.y, paint);
        }
        drawControls(canvas, projection, satellite);
    }

    private void drawControls(Canvas canvas, Projection projection, boolean satellite) {
        UiSettings ui = map.getUiSettings();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(24);
        paint.setColor(satellite ? Color.WHITE : Color.DKGRAY);
        if (ui.isScaleControlsEnabled()) {
            // A bar of a round number of metres (1, 2 or 5 times a power of ten), at most 150 pixels.
            double metres = projection.metresPerPixel() * 150;
            double round = Math.pow(10, Math.floor(Math.log10(metres)));
            round *= metres >= 5 * round ? 5 : metres >= 2 * round ? 2 : 1;
            float length = (float) (round / projection.metresPerPixel());
            float y = getHeight() - 60;
            canvas.drawRect(20, y, 20 + length, y + 4, paint);
            canvas.drawText(round >= 1000 ? (long) (round / 1000) + " km" : (long) round + " m", 20, y - 8, paint);
        }
        String logo = "AMap";
        float w = paint.measureText(logo);
        int position = ui.getLogoPosition();
        float x = position == 1 ? (getWidth() - w) / 2 : position == 2 ? getWidth() - w - 20 : 20;
        canvas.drawText(logo, x, getHeight() - 20, paint);
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = projection.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }
}
