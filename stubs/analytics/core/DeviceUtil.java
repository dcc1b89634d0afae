// Stands in for the device vendor's id service, which gives a device's anonymous id pair (the id
// and its limit-tracking flag). Android has no public API for it, so this answers as a device
// without that service does: an empty pair.
package analytics.core;

import android.content.Context;
import android.util.Pair;

public class DeviceUtil {

    public static Pair<String, String> readIdPair(Context context) {
        return new Pair<>("", "");
    }
}
