// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: camera changes:
// to a position, or one zoom level in or out.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(old -> position);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(old -> new CameraPosition(old.target, old.zoom + 1, old.tilt, old.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(old -> new CameraPosition(old.target, old.zoom - 1, old.tilt, old.bearing));
    }
}
