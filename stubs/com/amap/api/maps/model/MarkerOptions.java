// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: a marker to add.
package com.amap.api.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
