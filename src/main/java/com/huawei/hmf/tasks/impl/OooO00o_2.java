package com.huawei.hmf.tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import executor.ExecutorFactory;

/**
 * Makes the task executors: a background pool and the main thread.
 */
public final class OooO00o_2 {
    private OooO00o_2() {
    }

    /**
     * A pool with one thread per processor plus one; idle threads exit.
     */
    public static ExecutorService OooO00o() {
        return ExecutorFactory.newExecutor(Runtime.getRuntime().availableProcessors() + 1,
                "TaskExecutor");
    }

    /**
     * Posts each command to the main looper.
     */
    public static Executor OooO0O0() {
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
