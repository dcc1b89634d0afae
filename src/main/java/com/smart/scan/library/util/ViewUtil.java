/*
 * Clears a view group's children and does nothing for null.
 */
package com.smart.scan.library.util;

import android.view.ViewGroup;

public class ViewUtil {

    public static void removeAllViews(ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
    }
}
