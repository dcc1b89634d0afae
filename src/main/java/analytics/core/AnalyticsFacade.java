/*
 * Forwards static analytics calls to the AnalyticsClient registered in InstanceHolder, caching it
 * on the first non-null lookup; each method returns silently while no client exists, and event and
 * flush calls also wait for UserUnlockChecker to report unlocked.
 */
package analytics.core;

import android.content.Context;

import java.util.LinkedHashMap;

public abstract class AnalyticsFacade {

    public static AnalyticsClient analytics;

    public static synchronized AnalyticsClient getAnalytics() {
        // Re-checked on every call while null, so a client registered later is picked up; once
        // cached, later registrations in InstanceHolder are not seen here.
        if (analytics == null) {
            analytics = InstanceHolder.getInstance().getAnalytics();
        }
        return analytics;
    }

    public static void onEvent(int type, String eventID, LinkedHashMap<String, String> paramMap) {
        if (getAnalytics() == null) {
            return;
        }
        if (!UserUnlockChecker.getInstance().isUnlocked()) {
            return;
        }
        // only types 1 and 0 are still collected
        if (type != 1 && type != 0) {
            // Example: type 2 is logged here and dropped without reaching the client.
            Logger2.printInfo("hmsSdk", "Data type no longer collects range." + "type: " + type);
            return;
        }
        analytics.onEvent(type, eventID, paramMap);
    }


    @Deprecated
    public static void reportEventLegacy(Context context, String eventId, String miniSckey) {
        // Skips the unlock check that onEvent and flushEvents apply.
        if (getAnalytics() == null) {
            return;
        }
        analytics.reportEventLegacy(context, eventId, miniSckey);
    }


    /**
     * Whether an analytics instance has been registered.
     *
     * @return true if one is registered
     */
    public static boolean isEnabled() {
        return InstanceHolder.getInstance().hasAnalytics();
    }

    public static void flushEvents() {
        if (getAnalytics() == null) {
            return;
        }
        if (!UserUnlockChecker.getInstance().isUnlocked()) {
            return;
        }
        analytics.flushType(-1);
    }
}
