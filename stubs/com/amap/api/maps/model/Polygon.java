// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: a polygon on the map;
// remove() takes it off.
package com.amap.api.maps.model;

public final class Polygon {

    private final PolygonOptions options;
    private final Runnable onRemove;

    public Polygon(PolygonOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public PolygonOptions getOptions() {
        return options;
    }

    public void remove() {
        onRemove.run();
    }
}
