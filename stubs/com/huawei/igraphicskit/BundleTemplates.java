package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): the asset bundles (.glb files of the real kit) are
 * fabricated by file name as node trees and materials with the names the renderers look up.
 */
final class BundleTemplates {
    private BundleTemplates() {
    }

    static iGraphicsKitJNI.Bundle make(String file) {
        iGraphicsKitJNI.Bundle b = new iGraphicsKitJNI.Bundle();
        b.name = file;
        b.template = new iGraphicsKitJNI.Node(file.replace(".glb", ""), IGFXAssetType.ANY.swigValue());
        switch (file) {
            case "spherewhite.glb":
                objects(b, "Sphere");
                materials(b, "GLTF2DefaultMaterial");
                break;
            case "Ring.glb":
                objects(b, "Circle");
                materials(b, "Marker", "GLTF2DefaultMaterial");
                break;
            case "circleok.glb":
                objects(b, "Circle");
                materials(b, "Marker", "GLTF2DefaultMaterial");
                break;
            case "texRectOk.glb":
                objects(b, "Plane", "CircleRight", "CircleLeft", "Text", "RightArrow");
                materials(b, "Marker", "MarkerRight", "MarkerLeft", "MarkerText", "MarkerRightArrow");
                break;
            case "ConcentricCircle.glb":
                objects(b, "ConcentricCircle");
                materials(b, "Marker", "GLTF2DefaultMaterial");
                break;
            default: // empty.glb: one empty node
                break;
        }
        return b;
    }

    private static void objects(iGraphicsKitJNI.Bundle b, String... names) {
        for (String n : names) {
            b.template.addChild(new iGraphicsKitJNI.Node(n, IGFXAssetType.OBJECT.swigValue()));
        }
    }

    private static void materials(iGraphicsKitJNI.Bundle b, String... names) {
        for (String n : names) {
            iGraphicsKitJNI.Material m = new iGraphicsKitJNI.Material();
            m.name = n;
            b.materials.put(n, m);
        }
    }
}
