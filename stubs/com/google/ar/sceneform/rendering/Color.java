// Stand-in for Sceneform (com.google.ar.sceneform.rendering): a colour.
package com.google.ar.sceneform.rendering;

public class Color {
    final int argb;

    public Color(int argb) {
        this.argb = argb;
    }
}
