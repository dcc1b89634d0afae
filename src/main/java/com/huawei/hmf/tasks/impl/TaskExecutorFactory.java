package com.huawei.hmf.tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import executor.ExecutorFactory;

/**
 * Makes the task executors: a background pool and the main thread.
 */
public final class TaskExecutorFactory {
    private TaskExecutorFactory() {
    }

    /**
     * A pool with one thread per processor plus one; idle threads exit.
     */
    public static ExecutorService newBackgroundExecutor() {
        return ExecutorFactory.newExecutor(Runtime.getRuntime().availableProcessors() + 1,
                "TaskExecutor");
    }

    /**
     * Posts each command to the main looper.
     */
    public static Executor newMainThreadExecutor() {
        return new MainThreadExecutor();
    }

    private static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
