/*
 * Converts dp to pixels with the system display density; e.g. 48 dp at density 2.75 gives 132 px.
 */
package com.smart.scan.library.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
