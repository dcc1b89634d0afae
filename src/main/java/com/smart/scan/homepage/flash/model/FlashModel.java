package com.smart.scan.homepage.flash.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash's start-up preparation: the splash stays up for at least SPLASH_TIME_MS after
 * prepare(), then the waiting tasks run on the main thread.
 */
public class FlashModel {

    private static final long SPLASH_TIME_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean ready = false;

    public void prepare() {
        handler.postDelayed(this::onReady, SPLASH_TIME_MS);
    }

    /**
     * Runs task at once when ready, otherwise once preparation is done.
     */
    public void runWhenReady(Runnable task) {
        if (ready) {
            task.run();
        } else {
            waiting.add(task);
        }
    }

    private void onReady() {
        ready = true;
        for (Runnable task : new ArrayList<>(waiting)) {
            task.run();
        }
        waiting.clear();
    }
}
