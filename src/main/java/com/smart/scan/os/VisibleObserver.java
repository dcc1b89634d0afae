package com.smart.scan.os;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, and the one in front, from the Application's start.
 */
public class VisibleObserver implements Application.ActivityLifecycleCallbacks {

    private static VisibleObserver instance = new VisibleObserver();

    private final List<Activity> stack = new ArrayList<>();
    private Activity current;

    /**
     * Starts watching the application's activities; the Application calls it first thing.
     */
    static void watch(Application application) {
        instance = new VisibleObserver();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static VisibleObserver getInstance() {
        return instance;
    }

    /**
     * The newest open activity, or null.
     */
    @Nullable
    public synchronized Activity getTopActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * The activity the user sees (resumed), or null.
     */
    @Nullable
    public synchronized Activity getCurrentActivity() {
        return current;
    }

    /**
     * A copy of the open activities, oldest first.
     */
    public synchronized List<Activity> getActivityStack() {
        return new ArrayList<>(stack);
    }

    @Override
    public synchronized void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        stack.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(@NonNull Activity activity) {
        current = activity;
    }

    @Override
    public synchronized void onActivityPaused(@NonNull Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public synchronized void onActivityDestroyed(@NonNull Activity activity) {
        stack.remove(activity);
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
