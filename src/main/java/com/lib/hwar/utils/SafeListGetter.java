/*
 * Index reads from ArrayLists that return a fallback instead of throwing when the list is null or
 * empty, or the index is negative or past the end. A caller cannot tell a fallback from a stored
 * element that equals it, such as -1 from getInt.
 */
package com.lib.hwar.utils;

import com.huawei.igraphicskit.IGFXVector3;
import com.lib.hwar.layerrender.GraphicsKitUtils;

import java.util.ArrayList;

public class SafeListGetter {
    public static double getDouble(ArrayList<Double> vlist, int index) {
        if (vlist == null || vlist.size() == 0 || index < 0 || index >= vlist.size()) {
            // Same -1 fallback as getInt, here as a double.
            return -1d;
        }
        return vlist.get(index);
    }

    public static int getInt(ArrayList<Integer> vlist, int index) {
        if (vlist == null || vlist.size() == 0 || index < 0 || index >= vlist.size()) {
            return -1;
        }
        return vlist.get(index);
    }

    public static GraphicsKitUtils.Candidate getHitResult(ArrayList<GraphicsKitUtils.Candidate> vlist, int index) {
        if (vlist == null || vlist.size() == 0 || index < 0 || index >= vlist.size()) {
            // Builds a new zeroed Candidate on each miss, so changing the returned object does not
            // affect later fallbacks.
            return new GraphicsKitUtils.Candidate(0f, 0, new IGFXVector3(0f, 0f, 0f));
        }
        return vlist.get(index);
    }

    public static IGFXVector3 getVector(ArrayList<IGFXVector3> vlist, int index) {
        if (vlist == null || vlist.size() == 0 || index < 0 || index >= vlist.size()) {
            // Each miss returns a new zero vector; a hit returns the list's own element, so
            // changes to it show in the list.
            return new IGFXVector3(0f, 0f, 0f);
        }
        return vlist.get(index);
    }

    public static String getString(ArrayList<String> vlist, int index) {
        if (vlist == null || vlist.size() == 0 || index < 0 || index >= vlist.size()) {
            return "";
        }
        // A null element stored in the list is returned as is, not replaced by the empty fallback.
        return vlist.get(index);
    }
}
