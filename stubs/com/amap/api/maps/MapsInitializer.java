// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: the privacy
// consent the SDK must be given (shown and agreed) before a map or location object is made.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    private static boolean shown;
    private static boolean agreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        shown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        agreed = isAgree;
    }

    /** True once the privacy text was shown and agreed to. */
    public static boolean isPrivacyAgreed() {
        return shown && agreed;
    }
}
