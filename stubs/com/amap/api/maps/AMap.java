// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: the map of a map
// view. It holds the camera (centre, zoom: 3..20) and the markers, lines, polygons and texts added
// to it, which its view draws; it turns screen points into places through its projection and takes
// a screenshot of its view.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    final List<Text> texts = new ArrayList<>();
    private CameraPosition camera;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean mapText = true;
    private LocationSource locationSource;
    private OnMapLoadedListener loadedListener;

    AMap(TextureMapView view, CameraPosition camera) {
        this.view = view;
        // Without a camera of its own the map opens on Beijing at zoom 10, as the SDK does.
        this.camera = camera != null ? camera : new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    /** Whether the map's own place names are drawn (the stand-in's plain ground has none). */
    public void showMapText(boolean show) {
        mapText = show;
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The stand-in does not animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        view.invalidate();
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null || options.getPosition() == null) {
            return null;
        }
        Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, () -> remove(markers, marker[0]));
        return add(markers, marker[0]);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, () -> remove(polylines, line[0]));
        return add(polylines, line[0]);
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon[] polygon = new Polygon[1];
        polygon[0] = new Polygon(options, () -> remove(polygons, polygon[0]));
        return add(polygons, polygon[0]);
    }

    public Text addText(TextOptions options) {
        if (options == null || options.getPosition() == null) {
            return null;
        }
        Text[] text = new Text[1];
        text[0] = new Text(options, () -> remove(texts, text[0]));
        return add(texts, text[0]);
    }

    /**
     * Draws the view into a bitmap and hands it to both of the listener's calls, with status 1
     * (drawn); a view not laid out yet gives no bitmap and status 0.
     */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        main.post(() -> {
            Bitmap bitmap = null;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, bitmap == null ? 0 : 1);
        });
    }

    void loaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    private <T> T add(List<T> list, T item) {
        list.add(item);
        view.invalidate();
        return item;
    }

    private <T> void remove(List<T> list, T item) {
        if (list.remove(item)) {
            view.invalidate();
        }
    }

    public interface OnMapLoadedListener {

        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {

        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
