package com.smart.scan.homepage.flash.model;

import android.os.Handler;
import android.os.Looper;

import com.smart.scan.homepage.home.model.BannerRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash's start-up preparation: prepare() fetches the home configuration, and the splash
 * stays up until the fetch has ended and at least SPLASH_TIME_MS have passed; then the waiting
 * tasks run on the main thread.
 */
public class FlashModel {

    private static final long SPLASH_TIME_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean ready = false;
    // The splash time and the fetch, each counted off when it ends
    private int pending = 2;

    public void prepare() {
        handler.postDelayed(this::onStepDone, SPLASH_TIME_MS);
        BannerRepository.refresh(this::onStepDone);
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

    private void onStepDone() {
        if (--pending > 0) {
            return;
        }
        ready = true;
        for (Runnable task : new ArrayList<>(waiting)) {
            task.run();
        }
        waiting.clear();
    }
}
