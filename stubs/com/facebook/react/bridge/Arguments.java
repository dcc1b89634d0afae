// Stand-in for React Native's Arguments: createMap gives a map held in Java (RN's own gives a map
// on the native side, whose library does not load on this JVM).
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
