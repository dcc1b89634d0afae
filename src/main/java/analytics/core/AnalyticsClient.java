package analytics.core;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * An analytics instance that the facade hands events and flushes to. The app registers one
 * through InstanceHolder.setAnalytics.
 */
public interface AnalyticsClient {

    void onEvent(int type, String eventId, LinkedHashMap<String, String> paramMap);

    void reportEventLegacy(Context context, String eventId, String miniSckey);

    /**
     * Sends the events of this type collected so far; -1 stands for every type.
     */
    void flushType(int type);
}
