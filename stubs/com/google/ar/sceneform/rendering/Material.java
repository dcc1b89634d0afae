// Stand-in for Sceneform (com.google.ar.sceneform.rendering): a material; here only its colour.
package com.google.ar.sceneform.rendering;

public class Material {
    final int argb;

    Material(int argb) {
        this.argb = argb;
    }
}
