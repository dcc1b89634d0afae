/*
 * Checks the map service's plot-measuring view under Robolectric by tapping screen points into it
 * and comparing the point count, perimeter and area it reports against values worked out here on a
 * sphere. setUp builds the view, sizes it to 1000 by 1000 pixels and installs callbacks that copy
 * each report into fields. The helpers at, unit and arc turn those same pixels into coordinates
 * and great-circle angles through the map's own projection. Idling the main looper lets posted
 * screenshot and location results reach the callbacks before the asserts read them.
 */
package com.lib.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.lib.service.ServicesProvider;
import com.lib.service.data.PlotMeasureOptions;
import com.lib.service.interaction.IPlotMeasureView;
import com.lib.service.interaction.callbacks.IMapCallback;
import com.lib.service.interaction.callbacks.IPlotMeasureCallback;
import com.smart.scan.os.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapServiceTest {

    /**
     * Sphere radius in the units of the expected values: arc × R gives a length and spherical
     * excess × R × R an area, which the plot's reports must match.
     */
    private static final double R = 6371008.8;

    private Application app;
    private IPlotMeasureView plot;
    /**
     * -1 marks a callback that has never fired; the revoke test relies on it to show that revoking
     * with no points reports nothing.
     */
    private int points = -1;
    private float perimeter = -1;
    private float area = -1;
    /**
     * Location strings and screenshot bitmap/status pairs in arrival order, so tests read them by
     * index.
     */
    private final List<Object> mapEvents = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        plot = ServicesProvider.getMapService().getPlotMeasureView(app, new PlotMeasureOptions(30.0, 120.0));
        plot.onCreate(null);
        View view = plot.getMapView();
        // A fixed 1000 by 1000 pixel size and the layout below give the projection a screen to
        // map, so the pixels passed to add and to at name the same ground points.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        // Each callback keeps only the latest value, so asserts see the state after the last add,
        // revoke or clear.
        plot.setMeasureCallback(new IPlotMeasureCallback() {
            @Override
            public void onPerimeterChanged(float value) {
                perimeter = value;
            }

            @Override
            public void onAreaChanged(float value) {
                area = value;
            }

            @Override
            public void onPointsChanged(int count) {
                points = count;
            }
        });
        plot.setMapCallback(new IMapCallback() {
            @Override
            public void onLocated(double latitude, double longitude) {
                mapEvents.add(latitude + "," + longitude);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                mapEvents.add(bitmap);
                mapEvents.add(status);
            }
        });
    }

    /**
     * Screen pixel to latitude/longitude through the map's projection, so the expected values use
     * exactly the points the plot itself converted.
     */
    private LatLng at(int x, int y) {
        return ((TextureMapView) plot.getMapView()).getMap().getProjection().fromScreenLocation(new Point(x, y));
    }

    /**
     * Point on the unit sphere: latitude 0, longitude 0 gives (1, 0, 0) and latitude 90 gives (0,
     * 0, 1).
     */
    private static double[] unit(LatLng p) {
        double lat = Math.toRadians(p.latitude);
        double lng = Math.toRadians(p.longitude);
        return new double[]{Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat)};
    }

    /** The central angle between two points, from their unit vectors. */
    private static double arc(LatLng a, LatLng b) {
        double[] u = unit(a);
        double[] v = unit(b);
        // Cross product components; its length is the sine of the angle and the dot product below
        // its cosine, so atan2 keeps precision for the small angles between nearby pixels.
        // Example: (1,0,0) and (0,1,0) give length 1 and dot 0, so atan2(1, 0) = π/2.
        double cx = u[1] * v[2] - u[2] * v[1];
        double cy = u[2] * v[0] - u[0] * v[2];
        double cz = u[0] * v[1] - u[1] * v[0];
        return Math.atan2(Math.sqrt(cx * cx + cy * cy + cz * cz), u[0] * v[0] + u[1] * v[1] + u[2] * v[2]);
    }

    @Test
    public void threePointsGiveThePerimeterAndAreaOnTheSphere() {
        plot.add(200, 200);
        plot.add(800, 200);
        plot.add(500, 700);
        assertEquals(3, points);

        double a = arc(at(200, 200), at(800, 200));
        double b = arc(at(800, 200), at(500, 700));
        double c = arc(at(500, 700), at(200, 200));
        // L'Huilier's theorem gives the triangle's spherical excess from its sides.
        double s = (a + b + c) / 2;
        double excess = 4 * Math.atan(Math.sqrt(Math.tan(s / 2) * Math.tan((s - a) / 2) * Math.tan((s - b) / 2) * Math.tan((s - c) / 2)));
        // The perimeter closes the triangle: all three sides, back to the first point, times R.
        assertEquals((a + b + c) * R, perimeter, 0.01);
        // The tolerance is relative, 1e-5 of the reported area. The triangle has a 600 px base and
        // 500 px height, 150000 px²; at about 0.52 m a pixel that is 150000 × 0.27 ≈ 40500 m²,
        // inside the range checked below.
        assertEquals(excess * R * R, area, area * 1e-5);
        // About 0.52 m a pixel at zoom 18 on latitude 30.
        assertTrue(area > 35000 && area < 45000);

        // The shot arrives through a posted callback, so the looper is idled before mapEvents
        // holds it; index 0 is the bitmap and 1 the status, which must be 1.
        plot.getMapScreenShot();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = (Bitmap) mapEvents.get(0);
        assertEquals(1, mapEvents.get(1));
        // Width 1000 shows the whole laid-out view was captured; pixel (50, 950) lies below the
        // triangle, whose vertices span y 200 to 700, and (500, 400) lies inside it.
        assertEquals(1000, shot.getWidth());
        // The plot's fill lies over the ground inside the triangle.
        assertNotEquals(shot.getPixel(50, 950), shot.getPixel(500, 400));
    }

    @Test
    public void revokeTakesTheLastPointBackAndClearRemovesAll() {
        // Revoking with no points fires no callback, so points keeps its -1 sentinel.
        plot.revoke();
        assertEquals(-1, points);

        plot.add(200, 200);
        plot.add(800, 200);
        plot.add(500, 700);
        plot.revoke();
        // With two points left the area drops to 0 and the perimeter is the single open segment,
        // not doubled back to the start.
        assertEquals(2, points);
        assertEquals(0f, area, 0f);
        assertEquals(arc(at(200, 200), at(800, 200)) * R, perimeter, 0.01);

        plot.add(500, 700);
        // clear reports zero for all three values, unlike revoke on an empty plot.
        plot.clear();
        assertEquals(0, points);
        assertEquals(0f, perimeter, 0f);
        assertEquals(0f, area, 0f);

        // Revoking the one remaining point reports 0 points.
        plot.add(300, 300);
        plot.revoke();
        assertEquals(0, points);
    }

    @Test
    public void locateMovesTheMapToTheDevicesLastKnownLocation() {
        plot.locate();
        shadowOf(Looper.getMainLooper()).idle();
        // No location known yet: nothing is reported.
        assertTrue(mapEvents.isEmpty());

        // A network-provider fix stamped with the current time, set as the shadow
        // LocationManager's last known location.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        plot.locate();
        shadowOf(Looper.getMainLooper()).idle();

        // The callback string is the two doubles joined by a comma, so 31.5 and 121.25 print
        // exactly; the map centre, pixel (500, 500) of the 1000-pixel view, must then sit on the
        // fix.
        assertEquals("31.5,121.25", mapEvents.get(0));
        LatLng centre = at(500, 500);
        assertEquals(31.5, centre.latitude, 1e-6);
        assertEquals(121.25, centre.longitude, 1e-6);
    }
}
