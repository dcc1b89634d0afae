// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: the location
// client. startLocation reports once, on the main thread, the device's newest last known location
// from Android's LocationManager for the providers of the option's mode; without the privacy
// consent (MapsInitializer) the client can't be made, as the SDK refuses it. onDestroy drops a
// report not yet delivered and the listener.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the AMap SDK, which works out a fresh fix itself, this stub only reads Android's cached
 * last known locations, so a device with none cached gets error 13 however good its signal. A
 * SecurityException from any provider ends the search with error 12, even when another provider
 * already had a fix.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        if (!MapsInitializer.isPrivacyAgreed()) {
            throw new IllegalStateException("the privacy consent must be given before a location client is made");
        }
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        AMapLocation result = locate();
        main.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        });
    }

    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : providers()) {
                Location location = manager == null ? null : manager.getLastKnownLocation(provider);
                if (location == null || (!option.isMockEnable() && location.isMock())) {
                    continue;
                }
                if (best == null || location.getTime() > best.getTime()) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location known");
        }
        return new AMapLocation(best);
    }

    private List<String> providers() {
        switch (option.getLocationMode()) {
            case Battery_Saving:
                return Collections.singletonList(LocationManager.NETWORK_PROVIDER);
            case Device_Sensors:
                return Collections.singletonList(LocationManager.GPS_PROVIDER);
            default:
                return Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
        }
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }
}
