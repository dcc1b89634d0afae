/*
 * Keeps one shared list of activities so only the newest stays open: pushActivity finishes every
 * other listed, unfinished activity before adding the new one, and removeActivity drops an entry.
 * Both run under one static lock.
 */
package com.huawei.hms.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class ActivityStack {
    static final ActivityStack INSTANCE = new ActivityStack();
    private static final Object LOCK = new Object();
    List<Activity> activities = new ArrayList<>(1);

    /**
     * An entry that is already finishing, or the same activity pushed again, is left alone, and
     * finished entries stay in the list until removeActivity is called for them.
     */
    void pushActivity(Activity activity) {
        synchronized (LOCK) {
            for (Activity openActivity : this.activities) {
                if (!(openActivity == null || openActivity == activity || openActivity.isFinishing())) {
                    openActivity.finish();
                }
            }
            this.activities.add(activity);
        }
    }

    void removeActivity(Activity activity) {
        synchronized (LOCK) {
            this.activities.remove(activity);
        }
    }
}
