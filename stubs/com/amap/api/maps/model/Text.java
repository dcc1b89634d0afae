// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: a text on the map;
// remove() takes it off.
package com.amap.api.maps.model;

public final class Text {

    private final TextOptions options;
    private final Runnable onRemove;

    public Text(TextOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public TextOptions getOptions() {
        return options;
    }

    public void remove() {
        onRemove.run();
    }
}
