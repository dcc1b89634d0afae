// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: a text to add.
package com.amap.api.maps.model;

public final class TextOptions {

    private LatLng position;
    private String text = "";
    private int backgroundColor = 0xffffffff;
    private int fontColor = 0xff000000;
    private int fontSize = 20;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public TextOptions fontColor(int color) {
        this.fontColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        this.fontSize = size;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }
}
