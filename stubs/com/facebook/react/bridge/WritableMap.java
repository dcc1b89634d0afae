// Stand-in for React Native's WritableMap (in RN a map kept on the native side, which does not
// load on this JVM): the values a native module hands to JavaScript, held in a plain Java map.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, WritableMap value);

    /** The values, nested maps as HashMaps, as RN's ReadableMap.toHashMap gives them. */
    HashMap<String, Object> toHashMap();
}
