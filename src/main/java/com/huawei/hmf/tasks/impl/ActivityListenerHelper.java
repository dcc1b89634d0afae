/*
 * Cancels a task listener when a given Activity stops or is destroyed, then removes its own
 * lifecycle hook. register adds one callback object to the Activity's Application, and only its
 * stopped and destroyed methods act.
 */
package com.huawei.hmf.tasks.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hmf.tasks.ExecuteResult;

/**
 * Ties a task listener to an Activity: the listener is canceled when the Activity stops.
 */
final class ActivityListenerHelper {
    private ActivityListenerHelper() {
    }

    /**
     * Each call registers a separate callback, so every executeResult gets its own hook and is
     * canceled on its own.
     */
    static void register(final Activity activity, final ExecuteResult<?> executeResult) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity stopped) {
                // Compares by identity, so lifecycle events of other activities in the same
                // Application are ignored.
                if (stopped == activity) {
                    executeResult.cancel();
                    // Unregistering after the first matching event means a later destroy of the
                    // same Activity no longer reaches this callback.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityResumed(Activity resumed) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Reached only while the callback is still registered, that is, when no stop of
                // this Activity was delivered earlier.
                if (destroyed == activity) {
                    executeResult.cancel();
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
