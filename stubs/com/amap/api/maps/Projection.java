// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: turns screen
// points of the map view into places and back, in the Web Mercator projection of the map's camera
// (256 pixels for the whole world at zoom 0, doubling with each level; the camera's target at the
// view's centre; tilt and bearing are not drawn).
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double[] centre = world(camera.target, size);
        double x = centre[0] + point.x - width / 2.0;
        double y = centre[1] + point.y - height / 2.0;
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    PointF toScreen(LatLng latLng) {
        double size = worldSize();
        double[] centre = world(camera.target, size);
        double[] p = world(latLng, size);
        return new PointF((float) (p[0] - centre[0] + width / 2.0), (float) (p[1] - centre[1] + height / 2.0));
    }

    /** Metres per screen pixel at the camera's target. */
    double metresPerPixel() {
        return Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * AMapUtils.EARTH_RADIUS / worldSize();
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double[] world(LatLng latLng, double size) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }
}
